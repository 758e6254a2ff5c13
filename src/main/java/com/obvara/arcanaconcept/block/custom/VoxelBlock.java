package com.obvara.arcanaconcept.block.custom;

import com.obvara.arcanaconcept.block.entity.VoxelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * One atlas cell. MapScanner places it and paints its VoxelBlockEntity; VoxelBakedModel draws the
 * painted grids.
 */
public class VoxelBlock extends BaseEntityBlock {

    public VoxelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VoxelBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // MODEL, not BaseEntityBlock's INVISIBLE, so the baked model is meshed.
        return RenderShape.MODEL;
    }
}
