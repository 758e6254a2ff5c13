// Stand-in for Minecraft/Forge class net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions, written for this mod (not the real thing).
package net.minecraftforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
}
