// Stand-in for Minecraft/Forge class net.minecraft.world.entity.LivingEntity, written for this mod (not the real thing).
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import standin.Host;

/**
 * Health and air are plain fields here. In Minecraft they are synced entity data, and maximum
 * health comes from the max-health attribute instead of a fixed 20.
 */
public abstract class LivingEntity extends Entity {
    private static final int MAX_AIR = 300;

    private float maxHealth = 20.0F;
    private float health = maxHealth;
    private int airSupply = MAX_AIR;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    // --- health ---

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
    }

    /** heal: LivingHealEvent may cancel it; the dead are not healed. */
    public void m_5634_(float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingHealEvent(this))) {
            return;
        }
        if (amount > 0 && health > 0) {
            m_21153_(health + amount);
        }
    }

    /** hurt: LivingHurtEvent may cancel it; at zero health the entity dies. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || health <= 0 || m_20147_()) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) {
            return false;
        }
        // Damage goes straight to health here, with no armor, absorption or hurt cooldown, all of
        // which Minecraft applies.
        m_21153_(health - event.getAmount());
        if (health <= 0) {
            die(source);
        }
        return true;
    }

    /** Called when health reaches zero: the entity leaves the level (players wait for respawn). */
    protected void die(DamageSource source) {
        // Removal happens at once here, while Minecraft first drops loot and plays out a death
        // animation.
        m_142687_(RemovalReason.KILLED);
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    public int m_20146_() {
        return airSupply;
    }

    // --- effects ---

    /** addEffect: a new effect, or a stronger or longer one, replaces what is there. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        // A weaker effect is refused here, while Minecraft keeps a longer weaker one hidden
        // beneath the stronger one.
        if (old != null && old.m_19564_() > effect.m_19564_()) {
            return false;
        }
        if (old != null && old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_()) {
            return false;
        }
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, effect));
        activeEffects.put(effect.m_19544_(), effect);
        if (old == null || old.m_19564_() != effect.m_19564_()) {
            Host.print("[effect] " + describe() + " + " + effect);
        }
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        return m_7292_(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean removeEffect(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) {
            Host.print("[effect] " + describe() + " - " + effect);
        }
        return removed != null;
    }

    /** Who an effect line is about: the player's name, or the entity type. */
    private String describe() {
        return this instanceof net.minecraft.world.entity.player.Player ? m_6302_() : m_6095_().toString();
    }

    // --- attributes ---

    public AttributeInstance m_21051_(Attribute attribute) {
        // An attribute the entity lacks is created on demand here, while Minecraft returns null.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    // --- ticking ---

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_204029_(FluidTags.f_13131_)) {
            // Air bottoms out at -20 here with no drowning damage, unlike Minecraft.
            airSupply = Math.max(-20, airSupply - 1);
        } else {
            airSupply = Math.min(MAX_AIR, airSupply + 4);
        }
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance effect = it.next();
            if (!effect.tick()) {
                it.remove();
                Host.print("[effect] " + describe() + " - " + effect.m_19544_() + " (ended)");
            }
        }
        applyMotion();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
