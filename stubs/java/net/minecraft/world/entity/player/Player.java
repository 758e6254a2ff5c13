// Stand-in for Minecraft/Forge class net.minecraft.world.entity.player.Player, written for this mod (not the real thing).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
}
