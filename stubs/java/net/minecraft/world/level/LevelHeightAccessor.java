// Stand-in for Minecraft/Forge class net.minecraft.world.level.LevelHeightAccessor, written for this mod (not the real thing).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getMinBuildHeight: the lowest y that can hold a block. */
    int m_141937_();

    /** getMaxBuildHeight: one above the highest y that can hold a block. */
    int m_151558_();
}
