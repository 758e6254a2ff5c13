// Stand-in for Minecraft/Forge class net.minecraft.stats.Stats, written for this mod (not the real thing).
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public class Stats {
    /** CUSTOM: counters named by a ResourceLocation. */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft.custom", ResourceLocation::toString);
    public static final StatType<ResourceLocation> CUSTOM = f_12988_;
    /** BLOCK_MINED */
    public static final StatType<Block> f_12949_ = new StatType<>("minecraft.mined",
            block -> String.valueOf(BuiltInRegistries.f_256975_.m_7981_(block)));
    /** ENTITY_KILLED */
    public static final StatType<EntityType<?>> f_12986_ = new StatType<>("minecraft.killed", type -> type.toString());

    /** MOB_KILLS */
    public static final ResourceLocation f_12936_ = new ResourceLocation("minecraft", "mob_kills");
    /** PLAY_TIME, in ticks */
    public static final ResourceLocation PLAY_TIME = new ResourceLocation("minecraft", "play_time");
}
