// Stand-in for Minecraft/Forge class net.minecraft.client.resources.model.ModelResourceLocation, written for this mod (not the real thing).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
}
