// Stand-in for Minecraft/Forge class net.minecraft.world.entity.MobCategory, written for this mod (not the real thing).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    MISC
}
