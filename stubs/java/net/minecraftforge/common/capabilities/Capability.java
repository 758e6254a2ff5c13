// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.Capability, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
