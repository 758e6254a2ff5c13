// Stand-in for Minecraft/Forge class net.minecraftforge.server.ServerLifecycleHooks, written for this mod (not the real thing).
package net.minecraftforge.server;

public class ServerLifecycleHooks {
}
