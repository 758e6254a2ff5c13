/*
 * Draws the entity as a very tall, open white cylinder around its position, with a radius read
 * from the entity every frame. Nothing of its own is drawn while that radius is 1 or less. The
 * cylinder uses a dedicated quad render type, built inside a nested RenderStateShard subclass from
 * which the type's state fields are read. Each frame, the renderer emits two oppositely wound
 * quads per segment and then hands over to the base renderer.
 */
package com.obvara.arcanaconcept.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.obvara.arcanaconcept.entity.custom.FantasionAnnihilator;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class FantasionAnnihilatorRenderer extends EntityRenderer<FantasionAnnihilator> {
    private static class Accessor extends RenderStateShard {
        public Accessor(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }

        /**
         * Created once, when Accessor is first loaded, and shared by every entity this renderer
         * draws.
         */
        public static final RenderType CYLINDER_PURE_WHITE = RenderType.m_173215_(
                "arcanaconcept_fantasion_cylinder_white",
                DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172811_))
                        .m_110685_(Accessor.f_110134_)
                        .m_110687_(Accessor.f_110114_)
                        .m_110691_(false)
        );
    }

    public FantasionAnnihilatorRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(FantasionAnnihilator entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        
        float radius = entity.getClientRadius();
        // When the radius is 1 or less, no geometry is emitted. The pose call made at entry is
        // matched before the early return, so the stack is left as it was found.
        if (radius <= 1.0F) {
            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
            return;
        }

        VertexConsumer vertexConsumer = bufferSource.m_6299_(Accessor.CYLINDER_PURE_WHITE);
        // The matrix is taken once and applied to every vertex, so the whole cylinder follows the
        // pose as it stood on entry.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // 128 segments around the circle, each running from y -500 to y 1000 relative to the
        // entity.
        int segments = 128;
        float heightMin = -500.0f;
        float heightMax = 1000.0f;
        
        for (int i = 0; i < segments; i++) {
            // Example: segment 0 spans angles 0 to 2π/128, about 0.049 radians, so its first edge
            // lies at (radius, 0).
            double angle1 = ((double)i / segments) * 2.0 * Math.PI;
            double angle2 = ((double)(i + 1) / segments) * 2.0 * Math.PI;

            float x1 = (float) (Math.cos(angle1) * radius);
            float z1 = (float) (Math.sin(angle1) * radius);
            float x2 = (float) (Math.cos(angle2) * radius);
            float z2 = (float) (Math.sin(angle2) * radius);

            // The first four vertices form one quad. The next four repeat the same corners in
            // reverse order, giving a second quad with the opposite winding so the wall has a face
            // toward each side.
            vertexConsumer.m_252986_(matrix, x1, heightMin, z1).m_6122_(255, 255, 255, 255).m_5752_();
            vertexConsumer.m_252986_(matrix, x1, heightMax, z1).m_6122_(255, 255, 255, 255).m_5752_();
            vertexConsumer.m_252986_(matrix, x2, heightMax, z2).m_6122_(255, 255, 255, 255).m_5752_();
            vertexConsumer.m_252986_(matrix, x2, heightMin, z2).m_6122_(255, 255, 255, 255).m_5752_();

            vertexConsumer.m_252986_(matrix, x2, heightMin, z2).m_6122_(255, 255, 255, 255).m_5752_();
            vertexConsumer.m_252986_(matrix, x2, heightMax, z2).m_6122_(255, 255, 255, 255).m_5752_();
            vertexConsumer.m_252986_(matrix, x1, heightMax, z1).m_6122_(255, 255, 255, 255).m_5752_();
            vertexConsumer.m_252986_(matrix, x1, heightMin, z1).m_6122_(255, 255, 255, 255).m_5752_();
        }

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FantasionAnnihilator entity) {
        // Returns null; nothing in this class reads a texture from it.
        return null;
    }
}
