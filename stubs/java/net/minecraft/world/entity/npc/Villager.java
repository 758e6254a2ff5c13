// Stand-in for Minecraft/Forge class net.minecraft.world.entity.npc.Villager, written for this mod (not the real thing).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.PathfinderMob;

public class Villager extends PathfinderMob {
}
