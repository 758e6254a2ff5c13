// Stand-in for Minecraft/Forge class net.minecraftforge.network.NetworkDirection, written for this mod (not the real thing).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
