// Stand-in for Minecraft/Forge class net.minecraft.world.entity.decoration.ArmorStand, written for this mod (not the real thing).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.LivingEntity;

public class ArmorStand extends LivingEntity {
}
