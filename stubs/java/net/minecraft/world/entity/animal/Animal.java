// Stand-in for Minecraft/Forge class net.minecraft.world.entity.animal.Animal, written for this mod (not the real thing).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.PathfinderMob;

public abstract class Animal extends PathfinderMob {
}
