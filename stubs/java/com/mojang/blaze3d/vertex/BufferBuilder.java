// Stand-in for Minecraft/Forge class com.mojang.blaze3d.vertex.BufferBuilder, written for this mod (not the real thing).
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
}
