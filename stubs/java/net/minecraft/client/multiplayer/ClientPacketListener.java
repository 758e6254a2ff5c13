// Stand-in for Minecraft/Forge class net.minecraft.client.multiplayer.ClientPacketListener, written for this mod (not the real thing).
package net.minecraft.client.multiplayer;

/** The client's side of the connection: present while the player is in a world. */
public class ClientPacketListener {
}
