// Stand-in for Minecraft/Forge class net.minecraft.world.level.material.Fluids, written for this mod (not the real thing).
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid("empty");
    /** WATER */
    public static final Fluid f_76193_ = new Fluid("water");
    /** LAVA */
    public static final Fluid f_76195_ = new Fluid("lava");

    static {
        f_76193_.tags.add(FluidTags.f_13131_);
    }
}
