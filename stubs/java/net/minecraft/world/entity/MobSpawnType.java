// Stand-in for Minecraft/Forge class net.minecraft.world.entity.MobSpawnType, written for this mod (not the real thing).
package net.minecraft.world.entity;

public enum MobSpawnType {
    MOB_SUMMONED
}
