// Stand-in for Minecraft/Forge class net.minecraft.tags.BlockTags, written for this mod (not the real thing).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Members are listed in Blocks (each Block keeps the set of tags it belongs to). */
public class BlockTags {
    private static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.m_135788_(new ResourceLocation("minecraft", "block"));

    /** LEAVES */
    public static final TagKey<Block> f_13035_ = TagKey.m_203882_(BLOCK, new ResourceLocation("minecraft", "leaves"));
    /** LOGS */
    public static final TagKey<Block> f_13106_ = TagKey.m_203882_(BLOCK, new ResourceLocation("minecraft", "logs"));
    /** REPLACEABLE */
    public static final TagKey<Block> f_278411_ = TagKey.m_203882_(BLOCK, new ResourceLocation("minecraft", "replaceable"));
}
