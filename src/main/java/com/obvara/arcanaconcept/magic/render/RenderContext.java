package com.obvara.arcanaconcept.magic.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Drawing state for a script tree: the pose stack the nodes transform, the buffers the shapes
 * draw into, and the colour set by the current node. Shapes lie in the local XZ plane.
 */
public class RenderContext {
    private final PoseStack poseStack;
    private final MultiBufferSource buffer;
    private float r = 1.0f, g = 1.0f, b = 1.0f, a = 1.0f;

    public RenderContext(PoseStack poseStack, MultiBufferSource buffer) {
        this.poseStack = poseStack;
        this.buffer = buffer;
    }

    public void push() { poseStack.m_85836_(); }
    public void pop() { poseStack.m_85849_(); }

    public void setColor(float r, float g, float b, float a) {
        this.r = r; this.g = g; this.b = b; this.a = a;
    }

    /** Spins the local frame about its Y axis, i.e. in the plane shapes are drawn in. */
    public void rotate(float degrees) { poseStack.m_252781_(Axis.f_252436_.m_252977_(degrees)); }
    public void translate(float x, float y, float z) { poseStack.m_252880_(x, y, z); }
    public void scale(float s) { poseStack.m_85841_(s, s, s); }

    public PoseStack getPoseStack() { return poseStack; }

    /**
     * Emits one segment in the current colour, in local coordinates. The normal is the segment's
     * direction after the pose, which is what the lines render type expects.
     */
    public void line(float x1, float y1, float z1, float x2, float y2, float z2) {
        VertexConsumer lines = buffer.m_6299_(RenderType.m_110504_());
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Vector3f normal = mat.transformDirection(x2 - x1, y2 - y1, z2 - z1, new Vector3f());
        if (normal.lengthSquared() > 0) normal.normalize();
        lines.m_252986_(mat, x1, y1, z1).m_85950_(r, g, b, a).m_5601_(normal.x, normal.y, normal.z).m_5752_();
        lines.m_252986_(mat, x2, y2, z2).m_85950_(r, g, b, a).m_5601_(normal.x, normal.y, normal.z).m_5752_();
    }
}
