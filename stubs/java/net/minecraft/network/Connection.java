// Stand-in for Minecraft/Forge class net.minecraft.network.Connection, written for this mod (not the real thing).
package net.minecraft.network;

public class Connection {
}
