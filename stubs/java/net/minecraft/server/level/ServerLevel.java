// Stand-in for Minecraft/Forge class net.minecraft.server.level.ServerLevel, written for this mod (not the real thing).
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
