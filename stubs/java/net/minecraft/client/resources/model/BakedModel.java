// Stand-in for Minecraft/Forge class net.minecraft.client.resources.model.BakedModel, written for this mod (not the real thing).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
