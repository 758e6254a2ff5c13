// Stand-in for Minecraft/Forge class net.minecraft.world.damagesource.DamageTypes, written for this mod (not the real thing).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "damage_type"));

    /** IN_FIRE */
    ResourceKey<DamageType> f_268631_ = key("in_fire");
    /** ON_FIRE */
    ResourceKey<DamageType> f_268468_ = key("on_fire");
    /** EXPLOSION */
    ResourceKey<DamageType> f_268565_ = key("explosion");
    /** PLAYER_EXPLOSION */
    ResourceKey<DamageType> f_268448_ = key("player_explosion");
    ResourceKey<DamageType> MAGIC = key("magic");

    /** The key of any damage type by name, e.g. "fall" (used by the host for typed damage). */
    static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", name));
    }
}
