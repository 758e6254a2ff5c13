// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.state.properties.IntegerProperty, written for this mod (not the real thing).
package net.minecraft.world.level.block.state.properties;

/** A whole-number block state property, known by its name (BlockState keeps the values as strings). */
public final class IntegerProperty {
    private final String name;

    public IntegerProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
