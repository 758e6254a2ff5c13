// Stand-in for Minecraft/Forge class net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions, written for this mod (not the real thing).
package net.minecraftforge.client.extensions.common;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** Client-side looks of a fluid: here only its tint. */
public interface IClientFluidTypeExtensions {
    /** Water's default tint (vanilla's water colour); other fluids are not tinted. */
    int WATER_TINT = 0xFF3F76E4;

    static IClientFluidTypeExtensions of(Fluid fluid) {
        return new IClientFluidTypeExtensions() {
        };
    }

    /** ARGB colour the fluid's texture is multiplied by. */
    default int getTintColor(FluidState state, BlockGetter getter, BlockPos pos) {
        return state.m_205070_(FluidTags.f_13131_) ? WATER_TINT : 0xFFFFFFFF;
    }
}
