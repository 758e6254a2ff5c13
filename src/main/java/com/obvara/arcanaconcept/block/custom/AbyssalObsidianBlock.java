/*
 * Implements a block that removes itself after a delay. When m_6807_ fires on a level whose
 * f_46443_ is false, it calls m_186460_ with 600. Each m_213897_ call then has a 15% chance to
 * remove the block and emit particles, or calls m_186460_ again with a short delay.
 */
package com.obvara.arcanaconcept.block.custom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AbyssalObsidianBlock extends Block {

    public AbyssalObsidianBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    // --- Déclenchement de la chute ---
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!level.f_46443_) {
            // Guarded by f_46443_ so the 600 delay is requested on only one side of the level.
            level.m_186460_(pos, this, 600);
        }
    }

    // --- Tick ---
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // At 0.15, roughly one draw in seven removes the block, so removal times spread out across
        // neighbouring blocks.
        if (random.m_188501_() < 0.15f) {

            // => Suppression du bloc (chute propre) + particule
            level.m_7471_(pos, false);

            // The +0.5 offsets put the particles at the middle of the removed block rather than
            // its corner.
            level.m_8767_(ParticleTypes.f_123789_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    2, 0.1, 0.1, 0.1, 0.05);
        } else {
            // reporte le prochain tirage (1 + random(0..4))
            level.m_186460_(pos, this, 1 + random.m_188503_(5));
        }
    }
}
