// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.RenderType, written for this mod (not the real thing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

/** A named way of drawing: vertex format, primitive mode and state. Plain objects, no GL. */
public abstract class RenderType extends RenderStateShard {
    private static final RenderType LINES = m_173215_("lines", DefaultVertexFormat.f_166851_,
            VertexFormat.Mode.LINES, 256, false, false, CompositeState.m_110628_().m_110691_(false));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    protected RenderType(String name, VertexFormat format, VertexFormat.Mode mode) {
        super(name, () -> { }, () -> { });
        this.format = format;
        this.mode = mode;
    }

    /** create(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state) */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                      boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode) { };
    }

    /** lines */
    public static RenderType m_110504_() {
        return LINES;
    }

    /** mode: how the vertices drawn with this type group into primitives. */
    public VertexFormat.Mode m_173186_() {
        return mode;
    }

    /** The state pieces a custom render type is built from. */
    public static final class CompositeState {
        private CompositeState() {
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }
    }

    public static final class CompositeStateBuilder {
        private RenderStateShard.ShaderStateShard shader;
        private RenderStateShard.TransparencyStateShard transparency;
        private RenderStateShard.WriteMaskStateShard writeMask;

        /** setShaderState */
        public CompositeStateBuilder m_173292_(RenderStateShard.ShaderStateShard shader) {
            this.shader = shader;
            return this;
        }

        /** setTransparencyState */
        public CompositeStateBuilder m_110685_(RenderStateShard.TransparencyStateShard transparency) {
            this.transparency = transparency;
            return this;
        }

        /** setWriteMaskState */
        public CompositeStateBuilder m_110687_(RenderStateShard.WriteMaskStateShard writeMask) {
            this.writeMask = writeMask;
            return this;
        }

        /** createCompositeState(outline) */
        public CompositeState m_110691_(boolean outline) {
            return new CompositeState();
        }
    }
}
