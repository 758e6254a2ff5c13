// Stand-in for Minecraft/Forge class net.minecraft.client.Camera, written for this mod (not the real thing).
package net.minecraft.client;

public class Camera {
}
