package com.obvara.arcanaconcept.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketRequestSync;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Gestion des touches clavier du mod ArcanaConcept.
 * Utilisé pour déclencher des actions spécifiques comme la roue des runes.
 */
@Mod.EventBusSubscriber(modid = "arcanaconcept", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyInit {

    // La touche pour ouvrir la Roue Arkhé (R par défaut)
    public static final KeyMapping OPEN_RUNE_WHEEL = new KeyMapping(
            "key.arcanaconcept.open_wheel", // Clé dans le fichier de langue (lang)
            InputConstants.Type.KEYSYM,     // Type de touche (clavier)
            GLFW.GLFW_KEY_R,                // Touche physique (R)
            "key.categories.arcanaconcept"  // Catégorie dans le menu des touches
    );

    /**
     * This is a mod-bus event, so it fires during client setup rather than in game.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // The key is registered first, so it exists whether or not the sync request below is sent.
        event.register(OPEN_RUNE_WHEEL);

        // --- Demande de synchro (non critique) ---
        Minecraft mc = Minecraft.m_91087_();
        // The request is sent only when the level, the player and the third value are all
        // non-null. Otherwise registration finishes without it.
        if (mc.f_91073_ != null && mc.f_91074_ != null && mc.m_91403_() != null) {
            ArcanaNetwork.CHANNEL.sendToServer(new PacketRequestSync());
        }
    }
}
