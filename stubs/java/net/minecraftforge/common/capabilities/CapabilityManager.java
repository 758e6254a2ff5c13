// Stand-in for Minecraft/Forge class net.minecraftforge.common.capabilities.CapabilityManager, written for this mod (not the real thing).
package net.minecraftforge.common.capabilities;

public class CapabilityManager {
}
