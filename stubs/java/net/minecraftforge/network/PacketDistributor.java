// Stand-in for Minecraft/Forge class net.minecraftforge.network.PacketDistributor, written for this mod (not the real thing).
package net.minecraftforge.network;

public class PacketDistributor<T> {
    public static class PacketTarget {
    }
}
