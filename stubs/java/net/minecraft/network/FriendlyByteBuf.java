// Stand-in for Minecraft/Forge class net.minecraft.network.FriendlyByteBuf, written for this mod (not the real thing).
package net.minecraft.network;

public class FriendlyByteBuf {
}
