// Stand-in for Minecraft/Forge class net.minecraft.network.protocol.game.ClientboundSetCameraPacket, written for this mod (not the real thing).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Tells the client which entity its camera follows; the host's client does not use it. */
public class ClientboundSetCameraPacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetCameraPacket(Entity camera) {
    }
}
