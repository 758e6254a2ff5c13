// Stand-in for Minecraft/Forge class net.minecraft.world.entity.item.PrimedTnt, written for this mod (not the real thing).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class PrimedTnt extends Entity {
}
