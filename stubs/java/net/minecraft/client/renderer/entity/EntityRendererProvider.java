// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.entity.EntityRendererProvider, written for this mod (not the real thing).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    public static class Context {
    }
}
