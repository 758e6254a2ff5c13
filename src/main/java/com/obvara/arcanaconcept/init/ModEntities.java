/*
 * Declares seven entity types in the "arcanaconcept" namespace. Each is created lazily by a
 * supplier that hands the entity constructor to a builder in MobCategory.MISC, chains settings,
 * and finishes with a string equal to its registry name. register(IEventBus) must be called on the
 * mod bus before registry events fire. Until then, and if it is never called, no RegistryObject
 * here has a value to return.
 */
package com.obvara.arcanaconcept.init;

import com.obvara.arcanaconcept.entity.custom.ChlorophyllianAreaEntity;
import com.obvara.arcanaconcept.entity.custom.DimensionalAnchor;
import com.obvara.arcanaconcept.entity.custom.FantasionAnnihilator;
import com.obvara.arcanaconcept.entity.custom.LightningStormEntity;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.entity.custom.PavaneMarkerEntity;
import com.obvara.arcanaconcept.entity.custom.RagnarokReactor;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "arcanaconcept");

    /**
     * Only FANTASION, MAGIC_SCRIPT and PAVANE_MARKER call m_20702_ and m_20717_; the other types
     * keep the builder defaults for whatever those set. m_20699_ gets 150 and 50 here, far above
     * the 0.5 or 0.1 that every other type passes.
     */
    public static final RegistryObject<EntityType<FantasionAnnihilator>> FANTASION =
            ENTITY_TYPES.register("fantasion_annihilator",
                    () -> EntityType.Builder.m_20704_(FantasionAnnihilator::new, MobCategory.MISC)
                            .m_20699_(150.0F, 50.0F)
                            .m_20702_(16)
                            .m_20717_(3)
                            .m_20698_()
                            .m_20712_("fantasion_annihilator"));

    public static final RegistryObject<EntityType<ChlorophyllianAreaEntity>> CHLOROPHYLL_AREA =
            ENTITY_TYPES.register("chlorophyll_area",
                    () -> EntityType.Builder.m_20704_(ChlorophyllianAreaEntity::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F)
                            .m_20698_()
                            .m_20712_("chlorophyll_area"));

    /**
     * RAGNAROK, DIMENSIONAL_ANCHOR and LIGHTNING_STORM use the same chain, 0.5F and 0.5F followed
     * by m_20698_. They differ only in constructor and name.
     */
    public static final RegistryObject<EntityType<RagnarokReactor>> RAGNAROK = ENTITY_TYPES.register("ragnarok_reactor",
            () -> EntityType.Builder.m_20704_(RagnarokReactor::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20698_()
                    .m_20712_("ragnarok_reactor"));

    public static final RegistryObject<EntityType<MagicScriptEntity>> MAGIC_SCRIPT = ENTITY_TYPES.register("magic_script",
            () -> EntityType.Builder.m_20704_(MagicScriptEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20698_()
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_("magic_script"));

    public static final RegistryObject<EntityType<DimensionalAnchor>> DIMENSIONAL_ANCHOR = ENTITY_TYPES.register("dimensional_anchor",
            () -> EntityType.Builder.m_20704_(DimensionalAnchor::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20698_()
                    .m_20712_("dimensional_anchor"));

    public static final RegistryObject<EntityType<LightningStormEntity>> LIGHTNING_STORM = ENTITY_TYPES.register("lightning_storm",
            () -> EntityType.Builder.m_20704_(LightningStormEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20698_()
                    .m_20712_("lightning_storm"));

    /**
     * Passes 128 to m_20702_, eight times the 16 used by FANTASION and MAGIC_SCRIPT, and pairs it
     * with 1 in m_20717_ as MAGIC_SCRIPT does.
     */
    public static final RegistryObject<EntityType<PavaneMarkerEntity>> PAVANE_MARKER = ENTITY_TYPES.register("pavane_marker",
            () -> EntityType.Builder.m_20704_(PavaneMarkerEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20698_()
                    .m_20702_(128)
                    .m_20717_(1)
                    .m_20712_("pavane_marker"));

    /**
     * Attaches the deferred register to the given bus so its suppliers run during the entity type
     * registry event. It has to be called during mod construction, before that event fires.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
