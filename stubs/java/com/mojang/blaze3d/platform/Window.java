// Stand-in for Minecraft/Forge class com.mojang.blaze3d.platform.Window, written for this mod (not the real thing).
package com.mojang.blaze3d.platform;

public class Window {
}
