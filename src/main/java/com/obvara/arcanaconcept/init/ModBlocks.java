/*
 * Declares two blocks in the "arcanaconcept" namespace. Each takes its properties from a vanilla
 * Blocks field and is built lazily by a supplier, which runs only once BLOCKS has been attached to
 * the mod event bus and fires.
 */
package com.obvara.arcanaconcept.init;

import com.obvara.arcanaconcept.block.custom.AbyssalObsidianBlock;
import com.obvara.arcanaconcept.block.custom.VoxelBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "arcanaconcept");

    public static final RegistryObject<Block> ABYSSAL_OBSIDIAN =
            BLOCKS.register("abyssal_obsidian", () -> new AbyssalObsidianBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50723_)
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_222994_()
                    .m_60953_(s -> 10)));

    public static final RegistryObject<Block> VOXEL_BLOCK =
            BLOCKS.register("voxel_block", () -> new VoxelBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60955_()));

}
