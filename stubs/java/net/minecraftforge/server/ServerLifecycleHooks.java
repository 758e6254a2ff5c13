// Stand-in for Minecraft/Forge class net.minecraftforge.server.ServerLifecycleHooks, written for this mod (not the real thing).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    /** The running single-player server, or null before it starts. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by the launcher when it has created the server. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }
}
