// Stand-in for Minecraft/Forge class net.minecraft.server.ServerScoreboard, written for this mod (not the real thing).
package net.minecraft.server;

public class ServerScoreboard {
}
