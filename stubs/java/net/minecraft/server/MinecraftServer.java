// Stand-in for Minecraft/Forge class net.minecraft.server.MinecraftServer, written for this mod (not the real thing).
package net.minecraft.server;

public class MinecraftServer {
}
