// Stand-in for Minecraft/Forge class net.minecraft.world.level.biome.BiomeManager, written for this mod (not the real thing).
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

/** The biome at a position: a flat level has one biome everywhere. */
public class BiomeManager {
    private final Holder<Biome> biome;

    public BiomeManager(Biome biome) {
        this.biome = Holder.m_205709_(biome);
    }

    /** getBiome */
    public Holder<Biome> m_204214_(BlockPos pos) { return biome; }
}
