// Stand-in for Minecraft/Forge class net.minecraft.client.gui.GuiGraphics, written for this mod (not the real thing).
package net.minecraft.client.gui;

public class GuiGraphics {
}
