// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.ICapabilitySerializable, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.Tag;

/** A provider whose data is saved and loaded with its owner. */
public interface ICapabilitySerializable<T extends Tag> extends ICapabilityProvider {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
