// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.DefaultVertexFormat, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** POSITION */
    public static final VertexFormat f_85814_ = new VertexFormat("position");
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
    /** POSITION_COLOR_NORMAL (lines) */
    public static final VertexFormat f_166851_ = new VertexFormat("position_color_normal");
}
