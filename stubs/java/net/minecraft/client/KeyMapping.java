// Stand-in for Minecraft/Forge class net.minecraft.client.KeyMapping, written for this mod (not the real thing).
package net.minecraft.client;

public class KeyMapping {
}
