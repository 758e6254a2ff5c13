/*
 * Hands the drawing of the script entity to the node the entity holds, passing the pose and
 * buffers in a RenderContext together with a time value that moves smoothly between ticks. The
 * frustum check is overridden to return true, and no texture location is supplied.
 */
package com.obvara.arcanaconcept.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obvara.arcanaconcept.entity.custom.MagicScriptEntity;
import com.obvara.arcanaconcept.magic.core.Node;
import com.obvara.arcanaconcept.magic.render.RenderContext;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MagicScriptRenderer extends EntityRenderer<MagicScriptEntity> {

    public MagicScriptRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(MagicScriptEntity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // If getOrCreateNode returns null, nothing is drawn for that frame.
        Node node = entity.getOrCreateNode();
        if (node != null) {
            // Compute smooth time by interpolating with partialTicks
            float age = entity.getSyncedAge() + partialTicks;
            RenderContext ctx = new RenderContext(poseStack, buffer);
            node.render(ctx, age);
        }
    }

    @Override
    public boolean m_5523_(MagicScriptEntity entity, Frustum frustum, double x, double y, double z) {
        return true; // Always render
    }

    @Override
    public ResourceLocation m_5478_(MagicScriptEntity entity) {
        // Returns null; this class never reads a texture location itself.
        return null;
    }
}
