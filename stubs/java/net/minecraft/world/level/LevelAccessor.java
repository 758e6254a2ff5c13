// Stand-in for Minecraft/Forge class net.minecraft.world.level.LevelAccessor, written for this mod (not the real thing).
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    /** isClientSide */
    boolean m_5776_();

    /** setBlock(pos, state, flags): true when the stored state changed. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** getNearestPlayer(x, y, z, maxDistance, creativeOnly...): the closest player within the distance (-1: any distance), or null. */
    @Nullable
    Player m_45924_(double x, double y, double z, double maxDistance, boolean creativePlayers);
}
