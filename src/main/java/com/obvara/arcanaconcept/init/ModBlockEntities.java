/*
 * Declares one block entity type, "arcanaconcept:voxel_be", built from the VoxelBlockEntity
 * constructor and tied to the VOXEL_BLOCK block.
 */
package com.obvara.arcanaconcept.init;

import com.obvara.arcanaconcept.block.entity.VoxelBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "arcanaconcept");

    /**
     * The supplier runs only when BLOCK_ENTITIES fires during registration. Because of that,
     * ModBlocks.VOXEL_BLOCK.get() resolves after blocks are registered rather than when this class
     * loads.
     */
    public static final RegistryObject<BlockEntityType<VoxelBlockEntity>> VOXEL_BE =
            BLOCK_ENTITIES.register("voxel_be", () -> BlockEntityType.Builder.m_155273_(VoxelBlockEntity::new, ModBlocks.VOXEL_BLOCK.get()).m_58966_(null));
}
