// Stand-in for Minecraft/Forge class net.minecraft.network.syncher.EntityDataSerializer, written for this mod (not the real thing).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
