// Stand-in for Minecraft/Forge class net.minecraft.world.entity.SpawnGroupData, written for this mod (not the real thing).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
