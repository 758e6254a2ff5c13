// Stand-in for Minecraft/Forge class net.minecraft.network.protocol.Packet, written for this mod (not the real thing).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
