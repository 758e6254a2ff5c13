// Stand-in for Minecraft/Forge class net.minecraft.world.damagesource.DamageSource, written for this mod (not the real thing).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public class DamageSource {
    private final ResourceKey<DamageType> type;

    public DamageSource(ResourceKey<DamageType> type) {
        this.type = type;
    }

    /** is: whether the damage is of that type. */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type == key;
    }

    @Override
    public String toString() {
        return "DamageSource[" + type.m_135782_() + "]";
    }
}
