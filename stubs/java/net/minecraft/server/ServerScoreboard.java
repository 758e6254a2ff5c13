// Stand-in for Minecraft/Forge class net.minecraft.server.ServerScoreboard, written for this mod (not the real thing).
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

/** The server's scoreboard (one per server; nothing to send to clients here). */
public class ServerScoreboard extends Scoreboard {
}
