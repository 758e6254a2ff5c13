// Stand-in for Minecraft/Forge class net.minecraft.network.protocol.game.ClientboundAddEntityPacket, written for this mod (not the real thing).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
}
