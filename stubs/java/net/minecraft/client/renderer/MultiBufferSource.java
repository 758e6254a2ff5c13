// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.MultiBufferSource, written for this mod (not the real thing).
package net.minecraft.client.renderer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {

    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The recording buffer source: every render type gets a BufferBuilder that keeps the
     * transformed vertices it receives. The current frame's builders are kept until clearFrame.
     */
    class BufferSource implements MultiBufferSource {
        private static final Map<RenderType, BufferBuilder> FRAME = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return FRAME.computeIfAbsent(type, t -> new BufferBuilder(t.m_173186_()));
        }

        /** Host: what the renderers emitted this frame, per render type. */
        public static Map<RenderType, BufferBuilder> frame() {
            return Collections.unmodifiableMap(FRAME);
        }

        /** Host: start a new frame. */
        public static void clearFrame() {
            FRAME.clear();
        }
    }
}
