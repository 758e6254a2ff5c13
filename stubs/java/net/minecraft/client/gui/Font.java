// Stand-in for Minecraft/Forge class net.minecraft.client.gui.Font, written for this mod (not the real thing).
package net.minecraft.client.gui;

public class Font {
}
