/*
 * Draws a book-style screen with three levels: a hub of clickable nodes, index pages that list
 * section buttons, and reading pages whose text is split into layers unlocked by the player's max
 * mental value. Each render call rebuilds every view's widgets from the current box size. It then
 * draws the background, the view-specific text and pages, the widgets, and finally the bottom
 * navigation. Clicks are tested against those same widgets and the same navigation geometry, so
 * the hit areas in m_6375_ must stay in step with renderGlobalNavigation. The click and scroll
 * handlers change currentView, currentPage, focusedLayer and activeSubSection, which the render
 * pass reads, and playerCM, read in m_7856_, gates which layers appear.
 */
package com.obvara.arcanaconcept.client;

import com.obvara.arcanaconcept.client.grimoire.GrimoireContent;
import com.obvara.arcanaconcept.client.grimoire.PageLayer;
import com.obvara.arcanaconcept.client.grimoire.ui.FluidNodeComponent;
import com.obvara.arcanaconcept.client.grimoire.ui.GrimoireElement;
import com.obvara.arcanaconcept.client.grimoire.ui.GrimoireView;
import com.obvara.arcanaconcept.client.grimoire.ui.IndexButtonComponent;
import com.obvara.arcanaconcept.config.ArcanaClientConfig;
import com.obvara.arcanaconcept.magic.ConceptPathways;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.spell.SpellRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Écran du Grimoire : carte mentale d'accueil, pages d'index et pages de lecture en calques superposés.
 */
public class GrimoireScreen extends ArcanaScreen {

    /**
     * Drawn stretched to the full box, with the box size also given as the texture size, so the
     * whole image maps onto the box at any pixel size.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("arcanaconcept", "textures/gui/grimoire_ouvert.png");

    /**
     * Loaded once in the constructor, so a change to the stored config only shows once a new
     * screen is built.
     */
    private final ArcanaClientConfig config;

    // Facteurs de mise en page relatifs (fractions de la taille de la box)
    private static final float F_PAGE_TITLE_Y = 0.078f;
    /**
     * Fraction of the box height where page bodies start; for a 320-pixel box, 0.125 gives 40
     * pixels below the top edge.
     */
    private static final float F_PAGE_TOP_MARGIN = 0.125f;
    /**
     * Shared width of both pages and the wrap width for all body text; 0.323 of a 480-pixel box
     * gives 155 pixels.
     */
    private static final float F_PAGE_WIDTH = 0.323f;

    // Marges horizontales des pages
    private static final float F_LEFT_PAGE_X = 0.125f;
    /**
     * With the 0.323 page width, the left page spans 0.125 to 0.448 of the width, leaving a gutter
     * before the right page starts at 0.552.
     */
    private static final float F_RIGHT_PAGE_X = 0.552f;

    // Constantes spécifiques à la mise en page des pages d'index
    private static final float F_INDEX_LEFT_X = 0.125f;
    /**
     * Also used as the x of every button on the index pages, not only for the right-hand counters.
     */
    private static final float F_INDEX_RIGHT_X = 0.563f;
    private static final float F_INDEX_TITLE_Y = 0.125f;
    private static final float F_INDEX_DESC_Y = 0.219f;
    /**
     * Vertical offset of the counters drawn under the browse button; 0.05 of 320 gives 16 pixels.
     */
    private static final float F_INDEX_SUBTEXT_OFF = 0.050f;

    // Constantes de la barre de navigation globale
    private static final float F_NAV_BOTTOM_MARGIN = 0.078f;
    /**
     * Half-width of the back button's hit area around the centre x; on a 480-pixel box this is 60,
     * so the clickable span is 120 pixels wide.
     */
    private static final float F_NAV_BACK_HALF_W = 0.125f;
    private static final float F_NAV_PREV_X = 0.052f;
    /**
     * Measured from the right edge: the next arrow starts at bx + bw - 0.198 * bw.
     */
    private static final float F_NAV_NEXT_X_R = 0.198f;
    /**
     * Full button height; both the render and the click code halve it and add 4 pixels of slack,
     * so a 320-pixel box gives a half-height of 7 + 4 = 11.
     */
    private static final float F_NAV_BUTTON_H = 0.047f;

    /**
     * Only this view's element list is drawn or clicked, and render, click and scroll all branch
     * on it.
     */
    private GrimoireView currentView = GrimoireView.MAIN_HUB;
    /**
     * In section views this is the index of the left page and steps by two; spell and rune views
     * show one entry per index.
     */
    private int currentPage = 0;

    // Calques ésotériques superposés
    private int focusedLayer = 0;

    /**
     * Copied from the capability in m_7856_; a layer is shown only when this is at least its
     * requiredCM, and it stays 0 when no player or capability is present.
     */
    private float playerCM = 0;
    /**
     * Used for the discovered check on rune pages and for the progress counter; membership is
     * tested with contains.
     */
    private final List<Item> unlockedRunes;
    /**
     * Section page lookups, the page limit and the scroll handler all key on this id, so it must
     * be set before switching to a section reading view.
     */
    private String activeSubSection = "";

    public GrimoireScreen(List<Item> unlockedRunes) {
        super(Component.m_237115_("gui.arcanaconcept.grimoire.title"), null);
        this.unlockedRunes = unlockedRunes;
        this.config = ArcanaClientConfig.load();
    }

    @Override
    protected float getWidthFactor() {
        // Clamps the configured fraction into 0.4 to 0.98, so 1.5 becomes 0.98 and 0.2 becomes
        // 0.4.
        return Math.max(0.4f, Math.min(0.98f, config.grimoireWidth));
    }

    @Override
    protected float getHeightFactor() {
        // Same clamp as the width, applied to the height.
        return Math.max(0.4f, Math.min(0.98f, config.grimoireHeight));
    }

    @Override
    protected void m_7856_() {
        // Parent setup runs before any content is loaded.
        super.m_7856_();
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            // When the capability is absent, nothing below runs, so playerCM stays 0 and the
            // dynamic pages are not rebuilt.
            this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                this.playerCM = data.getMaxMental();
                List<String> spells = data.getDiscoveredSpells();
                // Static content is initialised before the dynamic pages are built from the
                // discovered spells, and both calls repeat every time this method runs.
                GrimoireContent.init();
                GrimoireContent.initDynamicPages(spells);
            });
        }
    }

    @Override
    protected void renderArcana(GuiGraphics g, ArcanaContext ctx, int mouseX, int mouseY, float partialTick) {
        // Every position below is derived from the context's box origin, size and centre, so the
        // layout follows the window size.
        int bx = ctx.wx, by = ctx.wy, bw = ctx.ww, bh = ctx.wh;
        int bcx = ctx.cx, bcy = ctx.cy;

        // Dimensions réelles des pages
        int leftPageX  = bx + (int)(bw * F_LEFT_PAGE_X);
        int rightPageX = bx + (int)(bw * F_RIGHT_PAGE_X);
        int contentY   = by + (int)(bh * F_PAGE_TOP_MARGIN);
        int titleY     = by + (int)(bh * F_PAGE_TITLE_Y);
        int pageWidth  = (int)(bw * F_PAGE_WIDTH);

        // Rebuilt before drawing so that element positions match this frame's box; the click
        // handler then uses the layout from the last frame drawn.
        setupViewElements(ctx, bx, by, bw, bh, bcx, bcy);

        // Fond
        g.m_280509_(0, 0, ctx.screenW, ctx.screenH, 0x9005030F);
        // The screen-wide overlay is filled first and the book texture drawn over it; swapping the
        // two would hide the book.
        g.m_280163_(TEXTURE, bx, by, 0, 0, bw, bh, bw, bh);

        // En-tête de la page de garde
        if (currentView == GrimoireView.MAIN_HUB) {
            drawTextCentered(g, ctx, Component.m_237115_("gui.arcanaconcept.grimoire.mind_palace").getString(),
                    bcx, by + (int)(bh * 0.063f), 0xFFAA00AA, ctx.fontScale * 1.2f);
        }

        // Textes descriptifs de garde des Index
        if (currentView.isIndexLevel()) {
            renderGenericIndexText(g, ctx, bx, by, bw, bh, pageWidth);
        }

        // Rendu du corps des pages
        renderContentViews(g, ctx, bx, by, bw, bh, leftPageX, rightPageX, contentY, titleY, pageWidth, bcx);

        // Widgets génériques
        currentView.getElements().forEach(el -> el.render(g, ctx, mouseX, mouseY, partialTick));

        // Drawn last so the navigation labels sit above page text and widgets.
        renderGlobalNavigation(g, ctx, bx, by, bw, bh, bcx, mouseX, mouseY);
    }

    /**
     * Divise la boîte du Grimoire pour disposer les noeuds de la carte mentale
     * et les boutons latéraux des pages d'index.
     */
    private void setupViewElements(ArcanaContext ctx, int bx, int by, int bw, int bh, int bcx, int bcy) {
        // This runs on every frame, so every view's list is cleared first; without it, each frame
        // would append another copy of each node and button.
        for (GrimoireView v : GrimoireView.values()) v.clearElements();

        // All index-page buttons share this x.
        int rightButtonX = bx + (int)(bw * F_INDEX_RIGHT_X);

        // --- Page MainHub : carte mentale de noeuds ---
        GrimoireView.MAIN_HUB.addElement(new FluidNodeComponent(
                bcx + scale(bw, -190, 480), bcy + scale(bh, -80, 320), // Diagonale haute Gauche
                GrimoireView.ALARIC_INDEX.getIndexKey("title"),
                GrimoireView.MAIN_HUB.getIndexKey("alaric_tutorial_desc"),
                ChatFormatting.DARK_PURPLE, ChatFormatting.LIGHT_PURPLE,
                () -> navigateTo(GrimoireView.ALARIC_INDEX)
        ));

        // As with the node above, offsets are given in a 480 by 320 reference box and scaled to
        // the real box; the first node's -190 becomes -380 on a 960-pixel-wide box.
        GrimoireView.MAIN_HUB.addElement(new FluidNodeComponent(
                bcx + scale(bw, -180, 480), bcy + scale(bh, 55, 320), // Diagonale basse Gauche
                GrimoireView.SYNODE_INDEX.getIndexKey("title"),
                GrimoireView.MAIN_HUB.getIndexKey("synode_desc"),
                ChatFormatting.DARK_RED, ChatFormatting.DARK_GREEN,
                () -> navigateTo(GrimoireView.SYNODE_INDEX)
        ));

        // This node is placed from the box top rather than from the centre.
        GrimoireView.MAIN_HUB.addElement(new FluidNodeComponent(
                bcx + scale(bw, -65, 480), by + scale(bh, 50, 320), // Haut Centre-Gauche
                GrimoireView.RUNES_INDEX.getIndexKey("title"),
                GrimoireView.MAIN_HUB.getIndexKey("runes_desc"),
                ChatFormatting.DARK_BLUE, ChatFormatting.AQUA,
                () -> navigateTo(GrimoireView.RUNES_INDEX)
        ));

        GrimoireView.MAIN_HUB.addElement(new FluidNodeComponent(
                bcx + scale(bw, 55, 480), bcy + scale(bh, -40, 320), // Diagonale haute Droite
                GrimoireView.SPELLS_INDEX.getIndexKey("title"),
                GrimoireView.MAIN_HUB.getIndexKey("spells_desc"),
                ChatFormatting.DARK_BLUE, ChatFormatting.BLUE,
                () -> navigateTo(GrimoireView.SPELLS_INDEX)
        ));

        GrimoireView.MAIN_HUB.addElement(new FluidNodeComponent(
                bcx + scale(bw, 45, 480), bcy + scale(bh, 65, 320), // Diagonale basse Droite
                GrimoireView.WORLDS_INDEX.getIndexKey("title"),
                GrimoireView.MAIN_HUB.getIndexKey("worlds_desc"),
                ChatFormatting.DARK_BLUE, ChatFormatting.DARK_AQUA,
                () -> navigateTo(GrimoireView.WORLDS_INDEX)
        ));

        // --- Index Runes & Index Spells : boutons de lecture latéraux ---
        GrimoireView.RUNES_INDEX.addElement(new IndexButtonComponent(
                rightButtonX, by + (int)(bh * 0.188f),
                GrimoireView.RUNES_INDEX.getIndexKey("browse"),
                () -> navigateTo(GrimoireView.RUNES_PAGES),
                0xAA00AA // Mauve glow
        ));

        // Both browse buttons sit at 0.188 of the height, the same y as baseY below, so the
        // section buttons of these two indexes start lower to avoid overlapping them.
        GrimoireView.SPELLS_INDEX.addElement(new IndexButtonComponent(
                rightButtonX, by + (int)(bh * 0.188f),
                GrimoireView.SPELLS_INDEX.getIndexKey("browse"),
                () -> navigateTo(GrimoireView.SPELLS_PAGES),
                0x5555FF // Bleu glow
        ));

        // --- Boutons des sections, empilés vers le bas sous chaque index ---
        Map<GrimoireView, Integer> yOffsets = new HashMap<>();
        // For a 320-pixel box, baseY is by + 60 and stepY is 24.
        int baseY = by + (int)(bh * 0.188f);
        int stepY = (int)(bh * 0.078f);

        yOffsets.put(GrimoireView.ALARIC_INDEX, baseY);
        yOffsets.put(GrimoireView.SYNODE_INDEX, baseY);

        yOffsets.put(GrimoireView.WORLDS_INDEX, baseY);

        // Les index Runes et Sorts placent leurs sous-boutons plus bas, sous le bouton de lecture
        yOffsets.put(GrimoireView.RUNES_INDEX, baseY + stepY);
        // With a 320-pixel box, the first runes section sits at by + 84 and the first spells
        // section at by + 108.
        yOffsets.put(GrimoireView.SPELLS_INDEX, baseY + stepY * 2);

        // Sections are added in the order getRegisteredMetas returns them. Each takes its parent's
        // running y and pushes it one step down, so two runes sections land at by + 84 and by +
        // 108 on a 320-pixel box. Parents missing from the map start at baseY.
        for (GrimoireContent.SectionMeta meta : GrimoireContent.getRegisteredMetas()) {
            GrimoireView pIndex = meta.parentIndex();
            int currentY = yOffsets.getOrDefault(pIndex, baseY);

            pIndex.addElement(new IndexButtonComponent(
                    rightButtonX, currentY,
                    meta.titleKey(),
                    () -> {
                        // Opening a section resets page and layer, so it always starts on its
                        // first spread with its first unlocked layer focused.
                        activeSubSection = meta.id();
                        currentView = meta.readingView();
                        currentPage = 0;
                        focusedLayer = 0;
                    },
                    meta.hoverColor()
            ));

            yOffsets.put(pIndex, currentY + stepY);
        }
    }

    /**
     * Mise à l'échelle proportionnelle basée sur une résolution de référence (480 x 320).
     */
    private static int scale(int realSize, int originalOffset, int referenceSize) {
        // The float division keeps the ratio before multiplying, so scale(960, -190, 480) gives
        // -380; the cast truncates toward zero.
        return (int) ((float) originalOffset / referenceSize * realSize);
    }

    private void renderGenericIndexText(GuiGraphics g, ArcanaContext ctx, int bx, int by, int bw, int bh, int pageWidth) {
        String title = Component.m_237115_(currentView.getIndexKey("title")).getString();
        String desc = Component.m_237115_(currentView.getIndexKey("desc")).getString();

        // Each listed index gets its own format-code prefix on the title; any other view gets the
        // reset code.
        String colorCode = switch (currentView) {
            case RUNES_INDEX -> "§5";
            case SPELLS_INDEX -> "§1";
            case SYNODE_INDEX -> "§4";
            case ALARIC_INDEX -> "§d";
            case WORLDS_INDEX -> "§2";
            default -> "§r";
        };

        int leftX = bx + (int)(bw * F_INDEX_LEFT_X);
        int rightX = bx + (int)(bw * F_INDEX_RIGHT_X);
        int titleY = by + (int)(bh * F_INDEX_TITLE_Y);
        int descY = by + (int)(bh * F_INDEX_DESC_Y);
        int subOff = (int)(bh * F_INDEX_SUBTEXT_OFF);

        drawText(g, ctx, colorCode + title, leftX, titleY, 0x303030, ctx.fontScale * 1.1f);
        drawWordWrap(g, ctx, Component.m_237113_(desc), leftX, descY, pageWidth, 0x555555);

        int btnY = by + (int)(bh * 0.188f);
        if (currentView == GrimoireView.RUNES_INDEX) {
            // Reads as unlocked over total, for example 3 / 12.
            String prog = Component.m_237115_("gui.arcanaconcept.grimoire.index.progress").getString() + " : " + unlockedRunes.size() + " / " + ConceptPathways.ALL_RUNES_INDEX.size();
            drawText(g, ctx, "§8" + prog, rightX, btnY + subOff, 0x000000);
        } else if (currentView == GrimoireView.SPELLS_INDEX) {
            String manifested = Component.m_237115_("gui.arcanaconcept.grimoire.index.spells_count").getString() + " : " + getSpellsCount();
            drawText(g, ctx, "§8" + manifested, rightX, btnY + subOff, 0x000000);
            drawText(g, ctx, "§8" + Component.m_237115_("gui.arcanaconcept.grimoire.index.spells_guide_sub").getString(),
                    rightX, btnY + (int)(bh * 0.406f) + subOff, 0x000000);
        } else if (currentView == GrimoireView.ALARIC_INDEX) {
            drawText(g, ctx, "§8" + Component.m_237115_("gui.arcanaconcept.grimoire.index.alaric_status").getString(), rightX, btnY + subOff, 0x000000);
        }
    }

    private void renderContentViews(GuiGraphics g, ArcanaContext ctx, int bx, int by, int bw, int bh,
                                    int leftPageX, int rightPageX, int contentY, int titleY, int pageWidth, int bcx) {

        // A non-null meta means the current view is a section reading view. Its left page is
        // currentPage and its right page currentPage + 1, and the early return skips the spell and
        // rune cases below.
        GrimoireContent.SectionMeta meta = GrimoireContent.getMetaByReadingView(currentView);
        if (meta != null) {
            String title = Component.m_237115_(meta.titleKey()).getString();
            drawText(g, ctx, title, leftPageX, titleY, meta.hoverColor(), ctx.fontScale * 1.1f);

            renderLayeredPage(g, ctx, leftPageX, contentY, pageWidth, GrimoireContent.getSectionLayers(meta.id(), currentPage));
            renderLayeredPage(g, ctx, rightPageX, contentY, pageWidth, GrimoireContent.getSectionLayers(meta.id(), currentPage + 1));
            return;
        }

        // The hub and index views match no case and draw nothing here.
        switch (currentView) {
            case SPELLS_PAGES:
                int maxSp = getSpellsCount();
                if (maxSp == 0) {
                    drawTextCentered(g, ctx, Component.m_237115_("gui.arcanaconcept.grimoire.no_spells").getString(), bcx, by + bh/2, 0x888888);
                } else {
                    // The counter is 1-based: currentPage 0 of 4 spells reads 1 / 4.
                    String eq = Component.m_237115_("gui.arcanaconcept.grimoire.equation_prefix").getString() + " " + (currentPage + 1) + " / " + maxSp;
                    drawText(g, ctx, "§8" + eq, leftPageX, titleY, 0x888888);
                    renderSingleSpellPage(g, ctx, leftPageX, contentY, pageWidth, currentPage);
                    // The right page shows the dynamic layers at the spell's own index, the same
                    // list the scroll handler cycles for this view.
                    renderLayeredPage(g, ctx, rightPageX, contentY, pageWidth, GrimoireContent.getDynamicLayers(currentPage));
                }
                break;

            case RUNES_PAGES:
                int maxR = ConceptPathways.ALL_RUNES_INDEX.size();
                drawText(g, ctx, "§5" + Component.m_237115_("gui.arcanaconcept.grimoire.runes_title").getString(), leftPageX, titleY, 0x000000, ctx.fontScale * 1.1f);
                String rn = Component.m_237115_("gui.arcanaconcept.grimoire.rune_prefix").getString() + " " + (currentPage + 1) + " / " + maxR;
                // Placed one text line plus the context padding below the title.
                drawText(g, ctx, rn, leftPageX, titleY + textHeight(ctx) + ctx.padding, 0x666666);
                renderRightPageRune(g, ctx, rightPageX, contentY, pageWidth, bh, currentPage);
                break;
        }
    }

    private void renderGlobalNavigation(GuiGraphics g, ArcanaContext ctx, int bx, int by, int bw, int bh, int bcx, int mouseX, int mouseY) {
        // The hub has no navigation at all.
        if (currentView == GrimoireView.MAIN_HUB) return;

        int navY = by + bh - (int)(bh * F_NAV_BOTTOM_MARGIN);
        // The click handler computes the same hover band.
        int navHalfHit = (int)(bh * (F_NAV_BUTTON_H / 2.0f)) + 4;

        int backHalfW = (int)(bw * F_NAV_BACK_HALF_W);
        boolean hoverBack = mouseX >= bcx - backHalfW && mouseX <= bcx + backHalfW && mouseY >= navY - navHalfHit && mouseY <= navY + navHalfHit;
        // From an index, the back label points to the hub; from a reading view, it points to the
        // index.
        String backKey = currentView.isIndexLevel() ? "gui.arcanaconcept.grimoire.nav.back_hub" : "gui.arcanaconcept.grimoire.nav.back_index";
        drawTextCentered(g, ctx, Component.m_237115_(backKey).getString(), bcx, navY, hoverBack ? 0xFFAA00AA : 0xFF888888);

        // Index views get only the back button, no page arrows.
        if (currentView.isIndexLevel()) return;

        int limit = getPageLimitForCurrentPath();
        int prevX = bx + (int)(bw * F_NAV_PREV_X);
        int nextX = bx + bw - (int)(bw * F_NAV_NEXT_X_R);
        // The previous arrow shows only past the first page and the next arrow only below the
        // limit, matching the conditions the click handler checks.
        if (currentPage > 0) {
            boolean hoverPrev = mouseX >= prevX && mouseX <= prevX + (int)(bw * 0.146f) && mouseY >= navY - navHalfHit && mouseY <= navY + navHalfHit;
            drawText(g, ctx, Component.m_237115_("gui.arcanaconcept.grimoire.nav.prev").getString(), prevX, navY, hoverPrev ? 0xFFFFFFFF : 0xFF555555);
        }

        if (currentPage < limit) {
            boolean hoverNext = mouseX >= nextX && mouseX <= nextX + (int)(bw * 0.146f) && mouseY >= navY - navHalfHit && mouseY <= navY + navHalfHit;
            drawText(g, ctx, Component.m_237115_("gui.arcanaconcept.grimoire.nav.next").getString(), nextX, navY, hoverNext ? 0xFFFFFFFF : 0xFF555555);
        }
    }

    private void renderLayeredPage(GuiGraphics g, ArcanaContext ctx, int x, int y, int width, List<PageLayer> layers) {
        // Returns on an empty list, or when playerCM meets no layer's requiredCM, leaving the page
        // blank.
        if (layers.isEmpty()) return;
        int unlockedCount = 0;
        for (PageLayer layer : layers) {
            if (playerCM >= layer.requiredCM) unlockedCount++;
        }
        if (unlockedCount == 0) return;

        // Clamps the shared focus to the unlocked count, so a focus of 2 on a page with two
        // unlocked layers becomes 1; the focus is then compared with each layer's position i in
        // the full list.
        int localActiveLayer = Math.min(this.focusedLayer, unlockedCount - 1);

        for (int i = 0; i < layers.size(); i++) {
            PageLayer layer = layers.get(i);
            if (playerCM < layer.requiredCM) continue;

            boolean isFocused = (i == localActiveLayer);
            // Unfocused layers get alpha 0.25, which becomes (int)63.75 = 63 in the top byte,
            // while the focused one gets 255.
            float alpha = isFocused ? 1.0f : 0.25f;
            // The layer's own alpha byte is masked off and replaced.
            int color = (layer.color & 0x00FFFFFF) | ((int)(alpha * 255) << 24);

            // Each layer is drawn between m_85836_ and m_85849_, with a third-axis offset to
            // m_252880_ of 50 for the focused layer and i * 2 for the others.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0.0f, 0.0f, isFocused ? 50.0f : i * 2);
            drawWordWrap(g, ctx, layer.content, x, y, width, color);
            g.m_280168_().m_85849_();
        }
    }

    private void renderRightPageRune(GuiGraphics g, ArcanaContext ctx, int x, int y, int pageWidth, int bh, int runeIdx) {
        // Indexes outside the rune list draw nothing, which also covers an empty list.
        if (runeIdx < 0 || runeIdx >= ConceptPathways.ALL_RUNES_INDEX.size()) return;
        Item rune = ConceptPathways.ALL_RUNES_INDEX.get(runeIdx);
        String fullPath = rune.toString();
        // Keeps the text after the first "rune_": a string ending in rune_ignis gives ignis and
        // the hint key rune.arcanaconcept.ignis.hint; without "rune_", the whole string is used.
        String runeName = fullPath.contains("rune_") ? fullPath.substring(fullPath.indexOf("rune_") + 5) : fullPath;
        boolean discovered = unlockedRunes.contains(rune);

        if (discovered) {
            Component title = Component.m_237115_("gui.arcanaconcept.grimoire.concept_prefix")
                    .m_7220_(Component.m_237115_(rune.m_5524_()));
            drawText(g, ctx, title.getString(), x, y, 0x303030);

            // The icon is scaled to 2.5 times the font scale and placed 35% of the way across the
            // page.
            float itemScale = 2.5f * ctx.fontScale;
            int gridOffX = x + (int)(pageWidth * 0.35f);
            int gridOffY = y + (int)(bh * 0.078f);
            drawItemScaled(g, ctx, new ItemStack(rune), gridOffX, gridOffY, itemScale);

            // Rune i's layers are stored after the spells, at spellsCount + i (as the scroll handler reads).
            int activeContentPage = getSpellsCount() + currentPage;
            List<PageLayer> runeLayers = GrimoireContent.getDynamicLayers(activeContentPage);

            // Layers start 0.281 of the box height below the title, under the scaled icon.
            renderLayeredPage(g, ctx, x, y + (int)(bh * 0.281f), pageWidth, runeLayers);
        } else {
            drawText(g, ctx, Component.m_237115_("gui.arcanaconcept.unknown_rune").getString(), x, y, 0x303030);
            String hintKey = "rune.arcanaconcept." + runeName + ".hint";
            // Undiscovered runes show only a placeholder title and the hint, without the icon or
            // layers.
            drawWordWrap(g, ctx, Component.m_237115_(hintKey), x, y + (int)(bh * 0.156f), pageWidth, 0x666666);
        }
    }

    private void renderSingleSpellPage(GuiGraphics g, ArcanaContext ctx, int x, int y, int pageWidth, int spellIdx) {
        // The spell list is read again from the capability on every draw.
        if (this.f_96541_.f_91074_ == null) return;
        this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
            List<String> spells = data.getDiscoveredSpells();
            // An index past the end of the list leaves the left page empty.
            if (spellIdx >= spells.size()) return;
            String spellId = spells.get(spellIdx);
            // Keys use the lowercased id, so FIREBALL gives spell.arcanaconcept.fireball.name.
            String nameKey = "spell.arcanaconcept." + spellId.toLowerCase() + ".name";
            String descKey = "spell.arcanaconcept." + spellId.toLowerCase() + ".desc";
            int th = textHeight(ctx);
            drawText(g, ctx, "§1" + Component.m_237115_(nameKey).getString(), x, y, 0x000000, ctx.fontScale * 1.1f);
            drawText(g, ctx, Component.m_237115_("gui.arcanaconcept.grimoire.recipe_prefix").getString(), x, y + th + 4, 0x000000);
            List<Item> recipe = SpellRegistry.getRecipeFor(spellId);
            // A null recipe skips the icon row, but the description keeps its position.
            if (recipe != null) {
                int itemY = y + th * 2 + 8;
                // At font scale 1.5, the icons are 30 pixels apart.
                int stepX = (int)(20.0f * ctx.fontScale);
                for (int i = 0; i < recipe.size(); i++) {
                    drawItemScaled(g, ctx, new ItemStack(recipe.get(i)), x + i * stepX, itemY, ctx.fontScale);
                }
            }
            // Leaves room for the name, the recipe label and an icon row of 24 times the font
            // scale before the description.
            int descY = y + th * 2 + (int)(24.0f * ctx.fontScale) + 12;
            drawWordWrap(g, ctx, Component.m_237115_(descKey), x, descY, pageWidth, 0x303030);
        });
    }

    // ── Gestion Utilisateur ───────────────────────────────────────────────────────
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The context is built on demand so that a click arriving before any render still has a
        // layout; if none can be built, the click goes to the parent.
        if (this.ctx == null && this.f_96541_ != null) {
            this.ctx = ArcanaContext.compute(this.f_96541_, getWidthFactor(), getHeightFactor());
        }
        if (this.ctx == null) return super.m_6375_(mouseX, mouseY, button);

        int mx = toRealX(mouseX);
        int my = toRealY(mouseY);

        // Widgets get the click first, and the first to accept it ends handling with a sound, so
        // navigation is only tested when no widget took it.
        for (GrimoireElement e : currentView.getElements()) {
            if (e.mouseClicked(this.ctx, mx, my, button)) {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5496_(SoundEvents.f_11713_, 1.0F, 1.0F);
                }
                return true;
            }
        }

        int bx = ctx.wx, by = ctx.wy, bw = ctx.ww, bh = ctx.wh, bcx = ctx.cx;
        int navY = by + bh - (int)(bh * F_NAV_BOTTOM_MARGIN);
        int navH = (int)(bh * (F_NAV_BUTTON_H / 2.0f)) + 4;

        int backHalfW = (int)(bw * F_NAV_BACK_HALF_W);
        // Uses the same geometry as the back label in renderGlobalNavigation; on the hub the test
        // falls through.
        if (mx >= bcx - backHalfW && mx <= bcx + backHalfW && my >= navY - navH && my <= navY + navH) {
            if (currentView != GrimoireView.MAIN_HUB) {
                // Goes to the parent view, or to the hub for views without one, and restarts at
                // page 0; focusedLayer and activeSubSection are kept.
                currentView = (currentView.getParent() != null) ? currentView.getParent() : GrimoireView.MAIN_HUB;
                currentPage = 0;
                if (this.f_96541_.f_91074_ != null) this.f_96541_.f_91074_.m_5496_(SoundEvents.f_11713_, 0.8F, 0.8F);
                return true;
            }
        }

        if (!currentView.isIndexLevel() && currentView != GrimoireView.MAIN_HUB) {
            int prevX = bx + (int)(bw * F_NAV_PREV_X);
            int nextX = bx + bw - (int)(bw * F_NAV_NEXT_X_R);
            int arrowW = (int)(bw * 0.146f);

            // Section views turn two pages per click because they show a spread; spell and rune
            // views turn one.
            boolean isDoublePage = (currentView != GrimoireView.SPELLS_PAGES && currentView != GrimoireView.RUNES_PAGES);
            int step = isDoublePage ? 2 : 1;

            if (mx >= prevX && mx <= prevX + arrowW && my >= navY - navH && my <= navY + navH) {
                if (currentPage > 0) {
                    // Clamped at 0, so from page 1 the previous arrow lands on 0 rather than -1.
                    currentPage = Math.max(0, currentPage - step);
                    if (this.f_96541_.f_91074_ != null) this.f_96541_.f_91074_.m_5496_(SoundEvents.f_11713_, 1.0F, 1.1F);
                    return true;
                }
            }
            if (mx >= nextX && mx <= nextX + arrowW && my >= navY - navH && my <= navY + navH) {
                int maxPage = getPageLimitForCurrentPath();
                // With 5 section pages, the limit is 4, so clicks go 0, 2, 4 and stop.
                if (currentPage < maxPage) {
                    currentPage += step;
                    if (this.f_96541_.f_91074_ != null) this.f_96541_.f_91074_.m_5496_(SoundEvents.f_11713_, 1.0F, 0.9F);
                    return true;
                }
            }
        }

        // Clicks that hit nothing, or an arrow already at its limit, go to the parent handler.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
        // Without a context there is no centre to choose a page side, so the scroll goes to the
        // parent.
        if (this.ctx == null) return super.m_6050_(mouseX, mouseY, scrollDelta);

        List<PageLayer> layers = Collections.emptyList();
        // Picks the same layer list that the visible page draws, so scrolling moves the focus of
        // the text on screen.
        if (currentView == GrimoireView.SPELLS_PAGES) {
            layers = GrimoireContent.getDynamicLayers(currentPage);
        } else if (currentView == GrimoireView.RUNES_PAGES) {
            layers = GrimoireContent.getDynamicLayers(getSpellsCount() + currentPage);
        } else {
            int mx = toRealX(mouseX);
            // In section views, the cursor picks the page: left of the box centre reads
            // currentPage, right of it reads currentPage + 1.
            int activePageIdx = (mx < ctx.cx) ? currentPage : currentPage + 1;
            layers = GrimoireContent.getSectionLayers(this.activeSubSection, activePageIdx);
        }

        if (layers.isEmpty()) return super.m_6050_(mouseX, mouseY, scrollDelta);

        int unlockedCount = 0;
        for (PageLayer layer : layers) {
            if (playerCM >= layer.requiredCM) unlockedCount++;
        }

        // A focus left over from a page with more unlocked layers is reset to the first one.
        if (focusedLayer >= unlockedCount) focusedLayer = 0;

        if (unlockedCount > 1) {
            int oldLayer = focusedLayer;
            if (scrollDelta > 0) {
                // Focus wraps both ways: with 3 unlocked layers, scrolling down from 0 gives (0 -
                // 1 + 3) % 3 = 2, and scrolling up from 2 gives 0.
                focusedLayer = (focusedLayer + 1) % unlockedCount;
            } else if (scrollDelta < 0) {
                focusedLayer = (focusedLayer - 1 + unlockedCount) % unlockedCount;
            }

            if (focusedLayer != oldLayer && this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5496_(SoundEvents.f_12490_.get(), 0.2F, 1.4F);
            }
        } else {
            // With one unlocked layer or none, focus stays at 0 and the scroll is still consumed.
            focusedLayer = 0;
        }

        return true;
    }

    /**
     * Resets the page but not focusedLayer; rendering clamps a stale focus to the page's unlocked
     * count.
     */
    private void navigateTo(GrimoireView target) {
        currentView = target;
        currentPage = 0;
    }

    /**
     * Returns the highest page index that the next arrow may reach.
     */
    private int getPageLimitForCurrentPath() {
        GrimoireContent.SectionMeta meta = GrimoireContent.getMetaByReadingView(currentView);
        if (meta != null) {
            int maxPages = GrimoireContent.getSectionMaxPages(this.activeSubSection);
            // Up to two pages fit one spread, so the limit is 0; otherwise it is the last even
            // left page, so 3 pages give 2 and 6 pages give ((6 - 1) / 2) * 2 = 4.
            if (maxPages <= 2) return 0;
            return ((maxPages - 1) / 2) * 2;
        } else if (currentView == GrimoireView.SPELLS_PAGES) {
            // One page per spell or rune, with a limit of 0 when the list is empty.
            return Math.max(0, getSpellsCount() - 1);
        } else if (currentView == GrimoireView.RUNES_PAGES) {
            return Math.max(0, ConceptPathways.ALL_RUNES_INDEX.size() - 1);
        }
        // The hub and index views have no pages to turn.
        return 0;
    }

    private int getSpellsCount() {
        // With no f_96541_, no player or no capability the count is 0, which also makes the spell
        // view show its empty message.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return 0;
        return this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC)
                .map(data -> data.getDiscoveredSpells().size()).orElse(0);
    }
}
