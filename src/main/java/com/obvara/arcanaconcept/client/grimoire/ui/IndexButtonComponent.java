package com.obvara.arcanaconcept.client.grimoire.ui;

import com.obvara.arcanaconcept.client.ArcanaScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class IndexButtonComponent implements GrimoireElement {

    private final int x, y, width, height;
    private final String translationKey;
    private final int normalColor;
    private final int hoverColor;
    private final Runnable onClickAction;
    private final Font font;

    // Constructeur flexible complet
    public IndexButtonComponent(int x, int y, int width, int height, String translationKey, int normalColor, int hoverColor, Runnable onClickAction) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.translationKey = translationKey;
        // On s'assure que la couleur a bien le canal Alpha (transparence) à 100%
        this.normalColor = normalColor & 0xFFFFFF | 0xFF000000;
        this.hoverColor = hoverColor & 0xFFFFFF | 0xFF000000;
        this.onClickAction = onClickAction;
        this.font = Minecraft.m_91087_().f_91062_;
    }

    // Constructeur simplifié pour les boutons génériques de l'index
    public IndexButtonComponent(int x, int y, String translationKey, Runnable onClickAction, int hoverColor) {
        // Defaults to a 140 × 15 box with dark grey text.
        this(x, y, 140, 15, translationKey, 0x303030, hoverColor, onClickAction);
    }

    @Override
    public void render(GuiGraphics g, ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY, float partialTick) {
        boolean isHovered = isMouseOver(ctx, mouseX, mouseY);
        int currentColor = isHovered ? hoverColor : normalColor;

        // On récupère le zoom global
        float scale = ctx.fontScale;

        // Le bouton garde son flair fléché
        String text = "-> " + Component.m_237115_(translationKey).getString();

        // --- MISE À L'ÉCHELLE (LOD) AUTOMATIQUE ---
        g.m_280168_().m_85836_();
        // Translate before scale so the top-left corner stays fixed while the text grows from it.
        g.m_280168_().m_252880_(this.x, this.y, 0); // Pivot en haut à gauche du bouton
        g.m_280168_().m_85841_(scale, scale, 1.0f);    // Le texte grossit/rétrécit comme le reste du livre

        g.m_280056_(font, text, 0, 0, currentColor, false);

        g.m_280168_().m_85849_();
    }

    @Override
    public boolean mouseClicked(ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY, int button) {
        if (button == 0 && isMouseOver(ctx, mouseX, mouseY)) {
            this.onClickAction.run();
            return true;
        }
        return false;
    }

    private boolean isMouseOver(ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY) {
        float scale = ctx.fontScale;
        // Must build the same string as render, arrow included, or the hit width will not match
        // the drawn text.
        String text = "-> " + Component.m_237115_(translationKey).getString();

        // On calcule la zone de clic exacte en fonction de la taille réelle du texte à l'écran !
        int scaledW = (int) (Math.max(this.width, this.font.m_92895_(text)) * scale);
        int scaledH = (int) (Math.max(this.height, this.font.f_92710_) * scale);

        return mouseX >= this.x && mouseX <= this.x + scaledW &&
                mouseY >= this.y && mouseY <= this.y + scaledH;
    }
}
