// Stand-in for Minecraft/Forge class com.mojang.blaze3d.platform.InputConstants, written for this mod (not the real thing).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static class Key {
    }
    public enum Type {
    }
}
