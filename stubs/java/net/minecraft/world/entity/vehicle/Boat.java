// Stand-in for Minecraft/Forge class net.minecraft.world.entity.vehicle.Boat, written for this mod (not the real thing).
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;

public class Boat extends Entity {
}
