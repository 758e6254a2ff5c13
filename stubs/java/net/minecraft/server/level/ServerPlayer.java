// Stand-in for Minecraft/Forge class net.minecraft.server.level.ServerPlayer, written for this mod (not the real thing).
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
}
