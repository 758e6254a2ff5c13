// Stand-in for Minecraft/Forge class net.minecraft.core.particles.BlockParticleOption, written for this mod (not the real thing).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** Block-textured particles (e.g. falling stone dust). */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public String toString() { return type + "(" + state + ")"; }
}
