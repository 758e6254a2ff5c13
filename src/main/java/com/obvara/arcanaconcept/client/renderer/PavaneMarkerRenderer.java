/*
 * Turns the entity's colour index into RGB floats through PavaneColorRegistry and raises the pose
 * above the entity. It then rotates the pose to the camera and applies a further half turn, and
 * emits eight line segments: a coloured inner diamond and a larger, 60 percent opaque white outer
 * diamond. The frustum check always returns true.
 */
package com.obvara.arcanaconcept.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.obvara.arcanaconcept.entity.custom.PavaneMarkerEntity;
import com.obvara.arcanaconcept.magic.PavaneColorRegistry;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Renders a pavane marker as a camera-facing diamond outline above the entity, colored by pavane type.
 */
public class PavaneMarkerRenderer extends EntityRenderer<PavaneMarkerEntity> {

    /**
     * The inner diamond's corners sit 0.22 from the centre along each axis of the drawing plane.
     */
    private static final float S = 0.22f;
    private static final float HEIGHT_ABOVE = 0.5f;

    public PavaneMarkerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void m_7392_(PavaneMarkerEntity entity, float entityYaw, float partialTicks, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        int colorIndex = entity.getColorIndex();
        int color = PavaneColorRegistry.getColorByIndex(colorIndex);
        // Bits 16 to 23 give red, 8 to 15 green and 0 to 7 blue. Example: 0xFF8000 gives r 1.0, g
        // about 0.502 and b 0.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        pose.m_85836_();
        // The offset is applied before any rotation, so it lies in the entity's unrotated frame,
        // 0.25 above its reported mob height.
        pose.m_252880_(0f, entity.getMobHeight() + 0.25f, 0f);
        pose.m_252781_(this.f_114476_.m_253208_());
        // A 180 degree turn follows the camera rotation, so it acts in the already rotated frame.
        pose.m_252781_(Axis.f_252436_.m_252977_(180f));

        VertexConsumer buf = buffers.m_6299_(RenderType.m_110504_());
        Matrix4f mat = pose.m_85850_().m_252922_();

        float s = S;
        // The outer diamond is 0.05 larger, with its corners at 0.27.
        float t = s + 0.05f;

        // Inner diamond (type color)
        line(buf, mat, 0, s, -s, 0, r, g, b, 1f);
        // Each call joins two neighbouring corners, going from +y to -x to -y to +x around the
        // diamond.
        line(buf, mat, -s, 0, 0, -s, r, g, b, 1f);
        line(buf, mat, 0, -s, s, 0, r, g, b, 1f);
        line(buf, mat, s, 0, 0, s, r, g, b, 1f);
        // Outer diamond
        line(buf, mat, 0, t, -t, 0, 1f, 1f, 1f, 0.6f);
        line(buf, mat, -t, 0, 0, -t, 1f, 1f, 1f, 0.6f);
        line(buf, mat, 0, -t, t, 0, 1f, 1f, 1f, 0.6f);
        line(buf, mat, t, 0, 0, t, 1f, 1f, 1f, 0.6f);

        pose.m_85849_();
    }

    /**
     * Emits the two end vertices of one segment in the z = 0 plane of the current pose, with the
     * same colour on both and a fixed normal of (0, 1, 0).
     */
    private static void line(VertexConsumer buf, Matrix4f mat, float x1, float y1, float x2, float y2,
                             float r, float g, float b, float a) {
        buf.m_252986_(mat, x1, y1, 0f).m_85950_(r, g, b, a).m_5601_(0f, 1f, 0f).m_5752_();
        buf.m_252986_(mat, x2, y2, 0f).m_85950_(r, g, b, a).m_5601_(0f, 1f, 0f).m_5752_();
    }

    @Override
    public boolean m_5523_(PavaneMarkerEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public ResourceLocation m_5478_(PavaneMarkerEntity entity) {
        // Returns null; nothing in this class reads a texture from it.
        return null;
    }
}
