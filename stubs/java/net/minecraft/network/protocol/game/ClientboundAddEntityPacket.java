// Stand-in for Minecraft/Forge class net.minecraft.network.protocol.game.ClientboundAddEntityPacket, written for this mod (not the real thing).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** Client and server share the entity objects here, so this packet is made but never sent. */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public ClientboundAddEntityPacket(Entity entity) {
    }
}
