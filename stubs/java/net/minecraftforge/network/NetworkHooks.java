// Stand-in for Minecraft/Forge class net.minecraftforge.network.NetworkHooks, written for this mod (not the real thing).
package net.minecraftforge.network;

public class NetworkHooks {
}
