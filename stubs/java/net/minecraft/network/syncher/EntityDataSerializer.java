// Stand-in for Minecraft/Forge class net.minecraft.network.syncher.EntityDataSerializer, written for this mod (not the real thing).
package net.minecraft.network.syncher;

/** The value type of a synced entity field; both sides share the stored object, so nothing is encoded. */
public interface EntityDataSerializer<T> {
}
