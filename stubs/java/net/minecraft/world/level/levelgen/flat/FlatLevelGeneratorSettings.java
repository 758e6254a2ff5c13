// Stand-in for Minecraft/Forge class net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings, written for this mod (not the real thing).
package net.minecraft.world.level.levelgen.flat;

import java.util.List;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A flat world: one block per layer from the bottom of the level up, air above, one biome. */
public class FlatLevelGeneratorSettings {
    private final List<BlockState> layers;
    private final int minY;
    private final Biome biome;

    public FlatLevelGeneratorSettings(List<BlockState> layers, int minY, Biome biome) {
        this.layers = List.copyOf(layers);
        this.minY = minY;
        this.biome = biome;
    }

    public Biome biome() { return biome; }

    /** The generated block at that height (the same in every column). */
    public BlockState blockAt(int y) {
        int i = y - minY;
        return i >= 0 && i < layers.size() ? layers.get(i) : Blocks.f_50016_.m_49966_();
    }

    /** One above the highest generated layer. */
    public int top() { return minY + layers.size(); }
}
