// Stand-in for Minecraft/Forge class net.minecraftforge.client.model.data.ModelProperty, written for this mod (not the real thing).
package net.minecraftforge.client.model.data;

/** A key into ModelData, compared by identity. */
public class ModelProperty<T> {
}
