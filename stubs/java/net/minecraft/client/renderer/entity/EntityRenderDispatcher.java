// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.entity.EntityRenderDispatcher, written for this mod (not the real thing).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Holds one renderer per entity type and draws entities relative to the camera. */
public class EntityRenderDispatcher {
    private static final int FULL_BRIGHT = 0xF000F0;

    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Frustum frustum = new Frustum();
    private Camera camera;

    /** Host: build and keep the renderer for an entity type (what EntityRenderersEvent.RegisterRenderers collected). */
    public void register(EntityType<?> type, EntityRendererProvider<?> provider) {
        renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context(this)));
    }

    /** Host: the camera entities are drawn for (MC's prepare). */
    public void prepare(Camera camera) {
        this.camera = camera;
    }

    /** cameraOrientation: the camera's rotation, for things that face the viewer. */
    public Quaternionf m_253208_() {
        return camera == null ? new Quaternionf() : camera.m_253121_();
    }

    /**
     * Host: draws one entity with its renderer, the pose moved to the entity's position relative
     * to the camera. Returns false when its type has no renderer or the renderer skips it.
     */
    @SuppressWarnings("unchecked")
    public <E extends Entity> boolean render(E entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        EntityRenderer<? super E> renderer = (EntityRenderer<? super E>) renderers.get(entity.m_6095_());
        if (renderer == null) return false;
        Vec3 cam = camera == null ? new Vec3(0, 0, 0) : camera.m_90583_();
        if (!renderer.m_5523_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) return false;
        poseStack.m_85836_();
        poseStack.m_252880_((float) (entity.m_20185_() - cam.f_82479_), (float) (entity.m_20186_() - cam.f_82480_),
                (float) (entity.m_20189_() - cam.f_82481_));
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, FULL_BRIGHT);
        poseStack.m_85849_();
        return true;
    }
}
