// Stand-in for Minecraft/Forge class net.minecraft.world.level.BlockGetter, written for this mod (not the real thing).
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    default BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }

    /** getBlockEntity */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /**
     * clip: walks the ray block by block (in the order it crosses them) and stops at the first block
     * with a shape (or a fluid, unless the context ignores fluids). Every shape is a full cube here; a COLLIDER
     * context uses the collision shape, so it passes through blocks without collision.
     */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int endX = (int) Math.floor(to.f_82479_), endY = (int) Math.floor(to.f_82480_), endZ = (int) Math.floor(to.f_82481_);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        // t (0..1 along the ray) at which the next x / y / z cell border is crossed, and the t between borders.
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : ((stepX > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x) * tDeltaX);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : ((stepY > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y) * tDeltaY);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : ((stepZ > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z) * tDeltaZ);
        double t = 0.0;
        Direction face = null;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int guard = 0; guard < 100000; guard++) {
            pos.m_122178_(x, y, z);
            if (y >= m_141937_() && y < m_151558_()) {
                BlockState state = m_8055_(pos);
                VoxelShape shape = ctx.block() == ClipContext.Block.COLLIDER ? state.m_60812_(this, pos) : state.m_60808_(this, pos);
                boolean hit = !shape.m_83281_()
                        || (ctx.fluid() != ClipContext.Fluid.NONE && !state.m_60819_().m_76178_());
                if (hit) {
                    Direction side = face != null ? face : Direction.UP;
                    Vec3 at = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
                    return new BlockHitResult(at, side, pos.m_7949_(), face == null);
                }
            }
            if (x == endX && y == endY && z == endZ) break;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                if (tMaxX > 1.0) break;
                t = tMaxX;
                tMaxX += tDeltaX;
                x += stepX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                if (tMaxY > 1.0) break;
                t = tMaxY;
                tMaxY += tDeltaY;
                y += stepY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                if (tMaxZ > 1.0) break;
                t = tMaxZ;
                tMaxZ += tDeltaZ;
                z += stepZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        Direction missFace;
        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz)) missFace = dx > 0 ? Direction.WEST : Direction.EAST;
        else if (Math.abs(dy) >= Math.abs(dz)) missFace = dy > 0 ? Direction.DOWN : Direction.UP;
        else missFace = dz > 0 ? Direction.NORTH : Direction.SOUTH;
        return BlockHitResult.m_82426_(to, missFace, BlockPos.m_274446_(to));
    }
}
