// Stand-in for Minecraft/Forge class net.minecraft.network.protocol.game.ClientGamePacketListener, written for this mod (not the real thing).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
