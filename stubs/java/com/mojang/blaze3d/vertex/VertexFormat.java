// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.VertexFormat, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
    }
}
