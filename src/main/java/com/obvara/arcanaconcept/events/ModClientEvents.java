/*
 * Registers client-side entity renderers on the mod event bus. During model baking, it wraps the
 * voxel block's baked model in a VoxelBakedModel. That one wrapper replaces the model for both the
 * placed block and the inventory item. Entities meant to stay unseen get EmptyRenderer, a renderer
 * with no texture.
 */
package com.obvara.arcanaconcept.events;

import com.obvara.arcanaconcept.client.model.VoxelBakedModel;
import com.obvara.arcanaconcept.client.renderer.FantasionAnnihilatorRenderer;
import com.obvara.arcanaconcept.client.renderer.MagicScriptRenderer;
import com.obvara.arcanaconcept.client.renderer.PavaneMarkerRenderer;
import com.obvara.arcanaconcept.init.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Because of the MOD bus and CLIENT dist, these handlers receive mod lifecycle events and run only
 * on the client.
 */
@Mod.EventBusSubscriber(modid = "arcanaconcept", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModClientEvents {

    /**
     * Each call binds an entity type to a factory that takes the renderer context. That is why
     * EmptyRenderer::new fits wherever a renderer class is expected.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Enregistre le rendu spécial pour le Fantasion Annihilator
        event.registerEntityRenderer(ModEntities.FANTASION.get(), FantasionAnnihilatorRenderer::new);

        // Enregistre un rendu VIDE pour les entités qui ne doivent pas être visibles
        event.registerEntityRenderer(ModEntities.CHLOROPHYLL_AREA.get(), EmptyRenderer::new);

        // Rendus du Ragnarök et des autres sorts
        event.registerEntityRenderer(ModEntities.RAGNAROK.get(), EmptyRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_SCRIPT.get(), MagicScriptRenderer::new); // Script
        // Chlorophyll area, Ragnarök, anchor and storm all share EmptyRenderer. Only Fantasion,
        // magic script and Pavane marker get renderers of their own.
        event.registerEntityRenderer(ModEntities.DIMENSIONAL_ANCHOR.get(), EmptyRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_STORM.get(), EmptyRenderer::new); // Orage

        // Rendus pour la Pavane du Criquet
        event.registerEntityRenderer(ModEntities.PAVANE_MARKER.get(), PavaneMarkerRenderer::new);
    }

    // ── Rendus invisibles pour les zones ──────────────────────────────────

    private static class EmptyRenderer<T extends Entity> extends EntityRenderer<T> {
        /**
         * This constructor matches the factory shape that registerEntityRenderer expects.
         */
        public EmptyRenderer(EntityRendererProvider.Context context) {
            super(context);
        }
        /**
         * Supplies no texture location, since this renderer has no model of its own to texture.
         */
        @Override
        public ResourceLocation m_5478_(T entity) { return null; }
    }

    /**
     * Replacing entries in the baked model map changes the model the game uses for those
     * locations.
     */
    @SubscribeEvent
    public static void onModelBaking(ModelEvent.ModifyBakingResult event) {
        // Loc pour le bloc dans le monde
        ModelResourceLocation blockLoc =
                new ModelResourceLocation("arcanaconcept", "voxel_block", "");

        // Loc pour l'item dans l'inventaire
        ModelResourceLocation itemLoc =
                new ModelResourceLocation("arcanaconcept", "voxel_block", "inventory");

        // The first lookup uses the block's variant location with an empty variant string.
        BakedModel existingModel = event.getModels().get(blockLoc);

        // If the variant lookup fails, this falls back to the plain block/voxel_block model
        // location.
        if (existingModel == null) {
            existingModel = event.getModels().get(new ResourceLocation("arcanaconcept", "block/voxel_block"));
        }

        // The wrapper keeps the original model, and the same instance is shared by block and item.
        if (existingModel != null) {
            // On crée l'instance unique de notre modèle
            VoxelBakedModel customModel = new VoxelBakedModel(existingModel);

            // On l'injecte pour le bloc
            event.getModels().put(blockLoc, customModel);

            // On l'injecte pour l'inventaire
            event.getModels().put(itemLoc, customModel);

            System.out.println("VoxelBakedModel injecté avec succès pour le bloc et l'item !");
        } else {
            // Nothing is replaced here, so the unwrapped model stays in place. Every baked model
            // key containing "voxel" is printed, to help spot a differently named location.
            System.out.println("Erreur critique : Impossible de trouver le modèle de base.");
            event.getModels().keySet().forEach(loc -> {
                if (loc.toString().contains("voxel")) System.out.println("🔍 Modèle alternatif trouvé : " + loc);
            });
        }
    }
}
