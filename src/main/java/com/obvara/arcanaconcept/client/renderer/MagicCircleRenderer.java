/*
 * Draws each entry of a MagicCircleBlockEntity as a flat square above the block on every frame.
 * Per entry it pushes the pose, moves to (0.5, 3.05, 0.5), turns about Axis.f_252436_ by time
 * times orbitSpeed, moves out by radius, turns again by time times selfSpeed, scales x and z,
 * emits four vertices and pops. Time is the level's m_46467_ value plus partialTicks, shifted by
 * each entry's timeOffset.
 */
package com.obvara.arcanaconcept.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.obvara.arcanaconcept.block.entity.MagicCircleBlockEntity;
import com.obvara.arcanaconcept.magic.renderer.MagicCircleInstance;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class MagicCircleRenderer implements BlockEntityRenderer<MagicCircleBlockEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("arcanaconcept", "textures/entity/magic_circle.png");

    public MagicCircleRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(MagicCircleBlockEntity entity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        float time = entity.m_58904_().m_46467_() + partialTicks;
        // One consumer for the whole entity, so every square shares the same render type and
        // texture.
        VertexConsumer builder = buffer.m_6299_(RenderType.m_234338_(TEXTURE));

        for (MagicCircleInstance circle : entity.getCircles()) {
            // Push and pop bracket each entry so its transforms don't accumulate into the next
            // one.
            poseStack.m_85836_();

            // Animation de temps spécifique à cette instance
            float displacedTime = time + circle.timeOffset;

            // Positionnement de base (vue de dessus approximative)
            poseStack.m_85837_(0.5, 3.05, 0.5); // Au-dessus du bloc

            // Rotation de l'orbite
            poseStack.m_252781_(Axis.f_252436_.m_252977_(displacedTime * circle.orbitSpeed));
            // Moving after the orbit rotation goes along the rotated axis, so the square travels a
            // circle of that radius around the block centre.
            poseStack.m_252880_(circle.radius, 0, 0);

            // Rotation sur elle-même
            poseStack.m_252781_(Axis.f_252436_.m_252977_(displacedTime * circle.selfSpeed));
            // The square lies in y = 0, so y scaling changes nothing; scale 2 gives a 2 by 2
            // square.
            poseStack.m_85841_(circle.scale, 1f, circle.scale);

            renderQuad(poseStack, builder, packedLight, circle.r, circle.g, circle.b, circle.alpha);
            poseStack.m_85849_();
        }
    }

    /**
     * Colours in 0 to 1 are truncated to 0 to 255: alpha 0.6 becomes 153, green 0.7 becomes 178.
     */
    private void renderQuad(PoseStack poseStack, VertexConsumer builder, int packedLight, float r, float g, float b, float a) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        int r255 = (int)(r * 255);
        int g255 = (int)(g * 255);
        int b255 = (int)(b * 255);
        int a255 = (int)(a * 255);

        // Config fixe pour le rendu horizontal
        builder.m_252986_(matrix, -0.5f, 0, -0.5f).m_6122_(r255, g255, b255, a255).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
        builder.m_252986_(matrix, -0.5f, 0, 0.5f).m_6122_(r255, g255, b255, a255).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
        builder.m_252986_(matrix, 0.5f, 0, 0.5f).m_6122_(r255, g255, b255, a255).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
        builder.m_252986_(matrix, 0.5f, 0, -0.5f).m_6122_(r255, g255, b255, a255).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_5601_(0, 1, 0).m_5752_();
    }
}
