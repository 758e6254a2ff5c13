// Stand-in for Minecraft/Forge class net.minecraft.world.level.material.Fluid, written for this mod (not the real thing).
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    final Set<TagKey<Fluid>> tags = new HashSet<>();
    private final String name;
    private final FluidState defaultState;

    Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this);
    }

    /** defaultFluidState */
    public FluidState m_76145_() { return defaultState; }

    /** is(tag) */
    public boolean m_205067_(TagKey<Fluid> tag) { return tags.contains(tag); }

    @Override
    public String toString() { return "minecraft:" + name; }
}
