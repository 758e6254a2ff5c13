// Stand-in for Minecraft/Forge class net.minecraft.world.level.biome.Biome, written for this mod (not the real thing).
package net.minecraft.world.level.biome;

/** A biome reduced to its grass and foliage tint. */
public class Biome {
    private final String name;
    private final int grassColor;
    private final int foliageColor;

    public Biome(String name, int grassColor, int foliageColor) {
        this.name = name;
        this.grassColor = grassColor;
        this.foliageColor = foliageColor;
    }

    /** getFoliageColor */
    public int m_47542_() { return foliageColor; }

    /** getGrassColor(x, z) */
    public int m_47464_(double x, double z) { return grassColor; }

    @Override
    public String toString() { return name; }
}
