// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.culling.Frustum, written for this mod (not the real thing).
package net.minecraft.client.renderer.culling;

/** The view volume; the stand-in culls nothing. */
public class Frustum {
}
