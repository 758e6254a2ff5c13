// Stand-in for Minecraft/Forge class net.minecraft.client.multiplayer.ClientLevel, written for this mod (not the real thing).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
