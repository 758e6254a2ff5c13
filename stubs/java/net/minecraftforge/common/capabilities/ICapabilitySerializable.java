// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.ICapabilitySerializable, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

import net.minecraft.nbt.Tag;

public interface ICapabilitySerializable<T extends Tag> extends ICapabilityProvider {
}
