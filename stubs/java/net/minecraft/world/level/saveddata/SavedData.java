// Stand-in for Minecraft/Forge class net.minecraft.world.level.saveddata.SavedData, written for this mod (not the real thing).
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
}
