// Stand-in for Minecraft/Forge class net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket, written for this mod (not the real thing).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Moves the client's loaded-chunk centre; the host's client sees all of the server's chunks, so it is not used. */
public class ClientboundSetChunkCacheCenterPacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetChunkCacheCenterPacket(int chunkX, int chunkZ) {
    }
}
