// Stand-in for Minecraft/Forge class net.minecraftforge.client.model.IDynamicBakedModel, written for this mod (not the real thing).
package net.minecraftforge.client.model;

import net.minecraft.client.resources.model.BakedModel;

public interface IDynamicBakedModel extends BakedModel {
}
