// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.entity.EntityRenderer, written for this mod (not the real thing).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
}
