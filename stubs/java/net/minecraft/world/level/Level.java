// Stand-in for Minecraft/Forge class net.minecraft.world.level.Level, written for this mod (not the real thing).
package net.minecraft.world.level;

public abstract class Level implements LevelAccessor {
    public enum ExplosionInteraction {
    }
}
