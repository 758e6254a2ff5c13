// Stand-in for Minecraft/Forge class org.lwjgl.glfw.GLFW, written for this mod (not the real thing).
package org.lwjgl.glfw;

public class GLFW {
}
