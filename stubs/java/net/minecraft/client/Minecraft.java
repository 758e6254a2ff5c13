// Stand-in for Minecraft/Forge class net.minecraft.client.Minecraft, written for this mod (not the real thing).
package net.minecraft.client;

public class Minecraft {
}
