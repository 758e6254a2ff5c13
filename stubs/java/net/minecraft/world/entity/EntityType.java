// Stand-in for Minecraft/Forge class net.minecraft.world.entity.EntityType, written for this mod (not the real thing).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each type here keeps only a factory, a size and a name. Minecraft's types also keep their mob
 * category, client tracking range, update interval and summon flag, so the builder accepts those
 * settings and drops them.
 */
public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
    // Vanilla types the mod names; each registers itself under minecraft:<name>. The hostile mobs
    // all use the one plain Monster class.
    public static final EntityType<Monster> f_20501_ = register("zombie", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_20562_ = register("drowned", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_20458_ = register("husk", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_20524_ = register("skeleton", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<Monster> f_20481_ = register("stray", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<Monster> f_20497_ = register("wither_skeleton", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.7F, 2.4F));
    public static final EntityType<Monster> f_20513_ = register("pillager", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_20493_ = register("vindicator", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_20568_ = register("evoker", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_20518_ = register("ravager", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(1.95F, 2.2F));
    public static final EntityType<Monster> f_20495_ = register("witch", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_20453_ = register("ghast", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(4.0F, 4.0F));
    public static final EntityType<Monster> f_20551_ = register("blaze", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.8F));
    public static final EntityType<Monster> f_20512_ = register("piglin_brute", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Monster> f_217015_ = register("warden", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.9F, 2.9F));
    public static final EntityType<Monster> f_20565_ = register("ender_dragon", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(16.0F, 8.0F));
    public static final EntityType<Monster> f_20496_ = register("wither", Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F));
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand", Builder.m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F));
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F));
    public static final EntityType<Boat> f_20552_ = register("boat", Builder.m_20704_(Boat::new, MobCategory.MISC).m_20699_(1.375F, 0.5625F));
    public static final EntityType<PrimedTnt> f_20515_ = register("tnt", Builder.<PrimedTnt>m_20704_(PrimedTnt::new, MobCategory.MISC).m_20699_(0.98F, 0.98F));
    // Players are made by the host, never through create.
    public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final String name;

    private EntityType(EntityFactory<T> factory, float width, float height, String name) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.<T>m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** create: a new entity of this type in the level, not yet added to it. */
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The registry key, or minecraft:<build name> while the type is not registered. */
    public ResourceLocation getKey() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key : new ResourceLocation("minecraft", name);
    }

    /** getDescription: the translatable entity name, e.g. entity.minecraft.zombie. */
    public Component m_20676_() {
        ResourceLocation key = getKey();
        return Component.m_237115_("entity." + key.m_135827_() + "." + key.m_135815_());
    }

    /** tryCast (EntityTypeTest): the entity when it is of this type, else null. */
    @Override
    @SuppressWarnings("unchecked")
    public T m_141992_(Entity entity) {
        return entity.m_6095_() == this ? (T) entity : null;
    }

    @Override
    public String toString() {
        return getKey().toString();
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of: the category plays no part in this stand-in. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange: no tracking here. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /** updateInterval: no tracking here. */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        /** noSummon: no /summon here. */
        public Builder<T> m_20698_() {
            return this;
        }

        /**
         * build. Typed by the caller's target so that an overloaded constructor reference (which
         * leaves T at Entity, e.g. ChlorophyllianAreaEntity::new) still yields the entity's own type.
         */
        @SuppressWarnings("unchecked")
        public <U extends T> EntityType<U> m_20712_(String name) {
            return (EntityType<U>) new EntityType<>(factory, width, height, name);
        }
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType<T> type, Level level);
    }
}
