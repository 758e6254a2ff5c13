// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.GameRenderer, written for this mod (not the real thing).
package net.minecraft.client.renderer;

public class GameRenderer {
}
