package com.obvara.arcanaconcept.client.grimoire.ui;

import com.obvara.arcanaconcept.client.ArcanaScreen;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Interface représentant un composant autonome affiché dans le Grimoire.
 * Gère à la fois le rendu visuel (avec zoom) et la logique de clic.
 */
public interface GrimoireElement {

    /**
     * Dessine l'élément à l'écran.
     * @param g L'API de dessin de Minecraft
     * @param ctx Le contexte d'affichage (zoom, coordonnées)
     * @param mouseX Position Souris X
     * @param mouseY Position Souris Y
     * @param partialTick Interpolation pour des animations fluides
     */
    void render(GuiGraphics g, ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY, float partialTick);

    /**
     * Détecte si l'élément a été cliqué et exécute sa logique.
     * @param ctx Le contexte contenant le zoom (fontScale) et les coordonnées
     * @param mouseX Position Souris X
     * @param mouseY Position Souris Y
     * @param button Bouton de la souris (0 = clic gauche)
     * @return true si le clic a été "intercepté" par cet élément
     */
    boolean mouseClicked(ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY, int button);
}
