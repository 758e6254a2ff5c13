// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.Blocks, written for this mod (not the real thing).
package net.minecraft.world.level.block;

import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod and the flat world use, each registered in ForgeRegistries.BLOCKS under its minecraft: id. */
public class Blocks {
    private static final TagKey<Block> REPLACEABLE = BlockTags.f_278411_;
    private static final TagKey<Block> LOGS = BlockTags.f_13106_;
    private static final TagKey<Block> LEAVES = BlockTags.f_13035_;

    public static final Block f_50016_ = register("air", new AirBlock(plant().m_280170_()), REPLACEABLE);
    public static final Block f_50069_ = register("stone", new Block(solid(1.5f, 6.0f)));
    public static final Block f_50752_ = register("bedrock", new Block(solid(-1.0f, 3600000.0f)));
    public static final Block f_50493_ = register("dirt", new Block(solid(0.5f, 0.5f)));
    public static final Block f_50440_ = register("grass_block", new GrassBlock(solid(0.6f, 0.6f)));
    public static final Block f_50546_ = register("coarse_dirt", new Block(solid(0.5f, 0.5f)));
    public static final Block f_50599_ = register("podzol", new Block(solid(0.5f, 0.5f)));
    public static final Block f_152549_ = register("rooted_dirt", new Block(solid(0.5f, 0.5f)));
    public static final Block f_152544_ = register("moss_block", new Block(solid(0.1f, 0.1f)));
    public static final Block f_50093_ = register("farmland", new Block(solid(0.6f, 0.6f)));
    public static final Block f_50652_ = register("cobblestone", new Block(solid(2.0f, 6.0f)));
    public static final Block f_50080_ = register("obsidian", new Block(solid(50.0f, 1200.0f)));
    public static final Block f_50723_ = register("crying_obsidian", new Block(solid(50.0f, 1200.0f).m_60953_(s -> 10)));
    public static final Block f_50077_ = register("tnt", new Block(solid(0.0f, 0.0f)));
    public static final Block f_50147_ = register("white_stained_glass", new Block(solid(0.3f, 0.3f).m_60955_()));
    public static final Block f_50125_ = register("snow", new Block(plant().m_280170_()), REPLACEABLE);
    public static final Block f_50083_ = register("fire", new FireBlock(plant().m_280170_().m_60953_(s -> 15)), REPLACEABLE);
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, plant().m_280170_()), REPLACEABLE);
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, plant().m_280170_().m_60953_(s -> 15)), REPLACEABLE);

    public static final Block f_49999_ = register("oak_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_50000_ = register("spruce_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_50001_ = register("birch_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_50002_ = register("jungle_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_50003_ = register("acacia_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_50004_ = register("dark_oak_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_220832_ = register("mangrove_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_271170_ = register("cherry_log", new Block(solid(2.0f, 2.0f)), LOGS);
    public static final Block f_256831_ = register("bamboo_block", new Block(solid(2.0f, 2.0f)));

    private static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(solid(0.2f, 0.2f).m_60955_()), LEAVES);
    private static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", new LeavesBlock(solid(0.2f, 0.2f).m_60955_()), LEAVES);
    private static final Block CHERRY_LEAVES = register("cherry_leaves", new LeavesBlock(solid(0.2f, 0.2f).m_60955_()), LEAVES);
    private static final Block AZALEA_LEAVES = register("azalea_leaves", new LeavesBlock(solid(0.2f, 0.2f).m_60955_()), LEAVES);

    /** grass (the short plant) */
    public static final Block f_50034_ = register("grass", new BushBlock(plant().m_280170_()), REPLACEABLE);
    public static final Block f_50035_ = register("fern", new BushBlock(plant().m_280170_()), REPLACEABLE);
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(plant().m_280170_()), REPLACEABLE);
    /**
     * Cornflower is a plain BushBlock in this stub, unlike Minecraft, where it is a FlowerBlock;
     * the sunflower, rose bush and peony below are likewise plain DoublePlantBlocks instead of
     * TallFlowerBlocks.
     */
    public static final Block f_50121_ = register("cornflower", new BushBlock(plant()));
    public static final Block f_50355_ = register("sunflower", new DoublePlantBlock(plant()));
    public static final Block f_50357_ = register("rose_bush", new DoublePlantBlock(plant()));
    public static final Block f_50358_ = register("peony", new DoublePlantBlock(plant()));

    /**
     * Saplings here take a log and a leaves block directly, unlike Minecraft, whose saplings take
     * a tree grower that picks a configured tree feature.
     */
    public static final Block f_50746_ = register("oak_sapling", new SaplingBlock(f_49999_, OAK_LEAVES, plant()));
    public static final Block f_50751_ = register("dark_oak_sapling", new SaplingBlock(f_50004_, DARK_OAK_LEAVES, plant()));
    public static final Block f_271334_ = register("cherry_sapling", new SaplingBlock(f_271170_, CHERRY_LEAVES, plant()));
    public static final Block f_152541_ = register("azalea", new AzaleaBlock(f_49999_, AZALEA_LEAVES, plant()));

    // Growable blocks for the launcher's "place" action (found by id).
    private static final Block WHEAT = register("wheat", new CropBlock(plant()));
    private static final Block MELON_STEM = register("melon_stem", new StemBlock(plant()));

    private static Properties solid(float destroyTime, float resistance) {
        return Properties.m_284310_().m_60913_(destroyTime, resistance);
    }

    private static Properties plant() {
        return Properties.m_284310_().m_60910_();
    }

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        // Tags are fixed here when the block is registered, unlike Minecraft, where block tags are
        // loaded from data pack files and can change when data is reloaded.
        block.tags.addAll(Arrays.asList(tags));
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
