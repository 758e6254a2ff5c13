// Stand-in for Minecraft/Forge class net.minecraft.server.network.ServerGamePacketListenerImpl, written for this mod (not the real thing).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A server player's connection; there is no network, so it only moves the player. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** teleport: sets the player's position and view in its current level. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.teleportInLevel(x, y, z, yRot, xRot);
    }

    /** send: vanilla packets (camera, chunk centre) have no receiver here. */
    public void m_9829_(Packet<?> packet) {
    }
}
