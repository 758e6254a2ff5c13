// Stand-in for Minecraft/Forge class net.minecraft.client.renderer.entity.EntityRendererProvider, written for this mod (not the real thing).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes a renderer for one entity type (the mod passes renderer constructors). */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** What a renderer is built with. */
    class Context {
        private final EntityRenderDispatcher dispatcher;

        public Context(EntityRenderDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() {
            return dispatcher;
        }
    }
}
