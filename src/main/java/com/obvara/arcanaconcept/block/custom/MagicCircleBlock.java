/*
 * Declares a block that creates a MagicCircleBlockEntity at its position and draws no model of its
 * own. Anything visible at that spot comes from the renderer bound to that block entity.
 */
package com.obvara.arcanaconcept.block.custom;

import com.obvara.arcanaconcept.block.entity.MagicCircleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class MagicCircleBlock extends BaseEntityBlock {

    public MagicCircleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each call builds a fresh entity with spellType 0 and an empty circle list; circles only
        // appear once initialize runs on it.
        return new MagicCircleBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Très important : INVISIBLE car le rendu est géré par le Renderer du BlockEntity
        return RenderShape.INVISIBLE;
    }
}
