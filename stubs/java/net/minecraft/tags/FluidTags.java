// Stand-in for Minecraft/Forge class net.minecraft.tags.FluidTags, written for this mod (not the real thing).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** Members: each Fluid knows its tags (see Fluid). */
public class FluidTags {
    private static final ResourceKey<Registry<Fluid>> FLUID = ResourceKey.m_135788_(new ResourceLocation("minecraft", "fluid"));

    /** WATER */
    public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(FLUID, new ResourceLocation("minecraft", "water"));
}
