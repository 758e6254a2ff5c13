/*
 * Draws a scaled, clickable title-and-description node that drifts toward the mouse when the
 * cursor comes near its centre. render and isMouseOver compute the same pull from ctx.fontScale,
 * so the hover colour and the click area follow the drawn position. mouseClicked runs the supplied
 * action on a left click inside that area.
 */
package com.obvara.arcanaconcept.client.grimoire.ui;

import com.obvara.arcanaconcept.client.ArcanaScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class FluidNodeComponent implements GrimoireElement {

    /**
     * x and y are screen pixels; width and height are unscaled and are multiplied by ctx.fontScale
     * wherever size matters.
     */
    private final int x, y, width, height;
    private final String titleKey;
    private final String descKey;
    private final ChatFormatting activeColor;
    private final ChatFormatting normalColor;
    private final Runnable onClickAction;
    private final Font font;

    public FluidNodeComponent(int x, int y, int width, int height, String titleKey, String descKey, ChatFormatting normalColor, ChatFormatting activeColor, Runnable onClickAction) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.titleKey = titleKey; this.descKey = descKey;
        this.normalColor = normalColor; this.activeColor = activeColor;
        this.onClickAction = onClickAction;
        // The font is taken once at construction and reused for every frame.
        this.font = Minecraft.m_91087_().f_91062_;
    }

    // Taille par défaut : 130x40
    public FluidNodeComponent(int x, int y, String titleKey, String descKey, ChatFormatting normalColor, ChatFormatting activeColor, Runnable onClickAction) {
        this(x, y, 130, 40, titleKey, descKey, normalColor, activeColor, onClickAction);
    }

    @Override
    public void render(GuiGraphics g, ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY, float partialTick) {
        // Size and attraction radius scale together, so at scale 2 a 130x40 node measures 260x80
        // and attracts within 180 pixels.
        float scale = ctx.fontScale;
        int scaledW = (int)(this.width * scale);
        int scaledH = (int)(this.height * scale);

        // --- LOGIQUE DE MAGNÉTISME ---
        int cx = this.x + scaledW / 2;
        int cy = this.y + scaledH / 2;

        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);

        float maxPull = 0.08f;
        float maxRadius = 90.0f * scale; // Le rayon d'attraction grandit avec le zoom

        float pullX = 0, pullY = 0;
        // Pull shrinks linearly from 8% of the offset near the centre to nothing at the radius
        // edge; at scale 1 with the mouse 45 px right of centre, factor is 0.5 and pullX is 45 *
        // 0.5 * 0.08 = 1.8.
        if (dist < maxRadius && dist > 0) {
            float factor = (float) ((maxRadius - dist) / maxRadius);
            pullX = (float) (dx * factor * maxPull);
            pullY = (float) (dy * factor * maxPull);
        }

        // Uses the same pulled box as clicks, so the colour changes exactly where a click would
        // land.
        boolean isHovered = isMouseOver(ctx, mouseX, mouseY);
        ChatFormatting cf = isHovered ? activeColor : normalColor;

        // --- MISE À L'ÉCHELLE (LOD) ---
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(this.x + pullX, this.y + pullY, 0);
        g.m_280168_().m_85841_(scale, scale, 1.0f); // Échelle appliquée à l'origine (0,0) du bloc

        g.m_280614_(this.font, Component.m_237115_(this.titleKey).m_130940_(cf), 0, 0, 0xFFFFFFFF, false);
        g.m_280554_(this.font, Component.m_237115_(this.descKey), 10, 14, this.width - 15, 0xFF888888);

        g.m_280168_().m_85849_();
    }

    @Override
    public boolean mouseClicked(ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY, int button) {
        // Only button 0 counts; returning true tells the caller this node took the click.
        if (button == 0 && isMouseOver(ctx, mouseX, mouseY)) {
            this.onClickAction.run();
            return true;
        }
        return false;
    }

    /**
     * Repeats the pull from render but truncates each offset to whole pixels, then tests a
     * rectangle of scaled size starting at the pulled origin; the pull's centre is the unpulled
     * one, as in render.
     */
    private boolean isMouseOver(ArcanaScreen.ArcanaContext ctx, int mouseX, int mouseY) {
        float scale = ctx.fontScale;
        int scaledW = (int)(this.width * scale);
        int scaledH = (int)(this.height * scale);

        int cx = this.x + scaledW / 2;
        int cy = this.y + scaledH / 2;

        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);

        int px = this.x, py = this.y;
        float maxRadius = 90.0f * scale;

        // dist > 0 leaves the box unmoved when the mouse sits exactly on the centre, where there
        // is no direction to pull.
        if (dist < maxRadius && dist > 0) {
            float factor = (float) ((maxRadius - dist) / maxRadius);
            px += (int) (dx * factor * 0.08f);
            py += (int) (dy * factor * 0.08f);
        }

        return mouseX >= px && mouseX <= px + scaledW && mouseY >= py && mouseY <= py + scaledH;
    }
}
