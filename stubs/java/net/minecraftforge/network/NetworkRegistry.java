// Stand-in for Minecraft/Forge class net.minecraftforge.network.NetworkRegistry, written for this mod (not the real thing).
package net.minecraftforge.network;

public class NetworkRegistry {
}
