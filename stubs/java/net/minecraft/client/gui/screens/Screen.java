// Stand-in for Minecraft/Forge class net.minecraft.client.gui.screens.Screen, written for this mod (not the real thing).
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
