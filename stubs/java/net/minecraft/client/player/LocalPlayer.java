// Stand-in for Minecraft/Forge class net.minecraft.client.player.LocalPlayer, written for this mod (not the real thing).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
}
