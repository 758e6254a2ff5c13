// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.ICapabilityProvider, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

public interface ICapabilityProvider {
}
