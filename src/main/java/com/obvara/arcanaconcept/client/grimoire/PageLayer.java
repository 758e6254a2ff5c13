package com.obvara.arcanaconcept.client.grimoire;

import net.minecraft.network.chat.Component;

/**
 * Représente une strate (un bloc de texte) au sein d'une page du Grimoire.
 * Gère son propre seuil de débloquage et sa couleur visuelle.
 */
public class PageLayer {
    public final Component content;
    public final int requiredCM;
    public final int color;
    public final boolean isGlitch;

    // Constructeur flexible : Chaîne de caractères (livres) ou Composant dynamique
    public PageLayer(Component content, int requiredCM, int color, boolean isGlitch) {
        // requiredCM is the unlock threshold. isGlitch marks the layer for glitch rendering. All
        // fields are fixed once built.
        this.content = content;
        this.requiredCM = requiredCM;
        this.color = color;
        this.isGlitch = isGlitch;
    }

    // Surcharge pour la clé de traduction
    public PageLayer(String translationKey, int requiredCM, int color, boolean isGlitch) {
        // The string is treated as a translation key, not as literal text.
        this.content = Component.m_237115_(translationKey);
        this.requiredCM = requiredCM;
        this.color = color;
        this.isGlitch = isGlitch;
    }
}
