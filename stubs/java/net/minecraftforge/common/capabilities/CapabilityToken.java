// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.CapabilityToken, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

public class CapabilityToken<T> {
}
