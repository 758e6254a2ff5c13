// Stand-in for Minecraft/Forge class net.minecraft.world.level.levelgen.Heightmap, written for this mod (not the real thing).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/** The heights are computed from the stored blocks when asked (see Level.getHeight). */
public class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.m_60795_()),
        MOTION_BLOCKING(Heightmap::blocksMotion),
        MOTION_BLOCKING_NO_LEAVES(s -> blocksMotion(s) && !(s.m_60734_() instanceof LeavesBlock));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** isOpaque: whether a block counts for this heightmap. */
        public Predicate<BlockState> m_64299_() { return opaque; }
    }

    private static boolean blocksMotion(BlockState s) {
        return !s.m_60812_(null, null).m_83281_() || !s.m_60819_().m_76178_();
    }
}
