// Stand-in for Minecraft/Forge class net.minecraft.world.level.storage.LevelResource, written for this mod (not the real thing).
package net.minecraft.world.level.storage;

public class LevelResource {
}
