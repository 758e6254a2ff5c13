// Stand-in for Minecraft/Forge class net.minecraft.world.scores.PlayerTeam, written for this mod (not the real thing).
package net.minecraft.world.scores;

public class PlayerTeam {
}
