// Stand-in for Minecraft/Forge class net.minecraft.world.level.material.FluidState, written for this mod (not the real thing).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** One state per fluid (source blocks only). */
public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    /** getType */
    public Fluid m_76152_() { return fluid; }

    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }

    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.m_205067_(tag); }
}
