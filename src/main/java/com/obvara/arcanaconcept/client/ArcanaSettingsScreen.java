/*
 * Builds a settings screen that places three setting nodes on an orbit around a central icon and
 * opens a panel of entries for the node that is clicked. The activeIndex field drives the screen.
 * At -1 no panel is shown and every node sits on the rest orbit. Any other value names the open
 * node: the other nodes move out to the back orbit, that node's panel is drawn, and clicks and
 * Escape go to the panel first. Each frame steps the lerp animations and then draws background,
 * orb, nodes and panel. The click handler rebuilds the same geometry from the same fractions, so
 * its hit boxes line up with what was drawn. Toggle and stepper entries hold callbacks that change
 * the loaded client config and then refresh the entry shown.
 */
package com.obvara.arcanaconcept.client;

import com.obvara.arcanaconcept.config.ArcanaClientConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import org.lwjgl.glfw.GLFW;

/**
 * Drawing helpers such as strokeCircle and drawTextCentered, the ctx field, toRealX and toRealY
 * are inherited rather than declared here.
 */
public class ArcanaSettingsScreen extends ArcanaScreen {

    /**
     * Drawn as a square at the screen centre inside renderOrb, so it fades together with the orb
     * while a panel is open.
     */
    private static final ResourceLocation BRAIN_ICON =
            new ResourceLocation("arcanaconcept:textures/gui/settings_icon.png");

    // ── Couleurs ──────────────────────────────────────────────────────────────
    private static final int C_BG             = 0xFF05030F;  // violet très sombre
    /**
     * The alpha byte 0x18 is low, so the rings and the spokes below stay faint over the dark
     * background.
     */
    private static final int C_RING           = 0x18285050;  // anneaux orbitaux
    private static final int C_SPOKE          = 0x0F1E0A40;  // rayons
    /**
     * Only the RGB part of this colour is used; each particle replaces the alpha byte with its own
     * value when it is drawn.
     */
    private static final int C_PARTICLE       = 0xFF6E46C8;

    private static final int C_NODE_BG        = 0xFF0E0820;
    private static final int C_NODE_BORDER    = 0xFF3A2870;
    private static final int C_NODE_ACTIVE    = 0xFF9070D0;
    /**
     * Back colours are used for nodes that are not open while another node is open, which dims
     * them behind the active panel.
     */
    private static final int C_NODE_BACK_BG   = 0xFF080412;
    private static final int C_NODE_BACK_BD   = 0xFF1A0F38;

    private static final int C_LABEL          = 0xFF4A3880;
    private static final int C_LABEL_ACTIVE   = 0xFFC0A0FF;
    private static final int C_LABEL_BACK     = 0xFF1E1440;

    /**
     * The alpha byte 0xF0 keeps the panel nearly opaque, so the nodes and rings behind it barely
     * show through.
     */
    private static final int C_PANEL_BG       = 0xF008040E;
    private static final int C_PANEL_BORDER   = 0xFF2A1A50;
    private static final int C_PANEL_TITLE    = 0xFF7040B0;
    private static final int C_SETTING_LBL    = 0xFF8070B0;
    private static final int C_SETTING_SUB    = 0xFF3D2D6A;
    private static final int C_SEP            = 0xFF1E1240;

    private static final int C_TOGGLE_OFF     = 0xFF1A0F38;
    private static final int C_TOGGLE_ON      = 0xFF4020A0;
    private static final int C_TGL_BD_OFF     = 0xFF3A2870;
    private static final int C_TGL_BD_ON      = 0xFF7050C0;
    private static final int C_KNOB_OFF       = 0xFF3A2870;
    private static final int C_KNOB_ON        = 0xFFC0A0FF;

    private static final int C_BADGE_BG       = 0xFF0E0820;
    private static final int C_BADGE_BD       = 0xFF1E1240;
    private static final int C_BADGE_TXT      = 0xFF2A1A50;

    private static final int C_CONNECTOR      = 0xFF1E1240;

    private static final int C_TITLE          = 0xFF7A5FAA;
    private static final int C_SUBTITLE       = 0xFF3A2860;
    private static final int C_HINT           = 0xFF2A1A50;

    // ── Couleur orbe ──────────────────────────────────────────────────────────
    private static final int C_ORB_PULSE      = 0x226030A0;

    // ── Paramètres — tous relatifs à la taille du wrapper ────────────────────
    private static final float F_ORBIT_REST       = 0.19f;   // rayon orbite au repos  (× min(ww,wh))
    /**
     * The back orbit is larger than the rest orbit, so opening a node pushes the others outward;
     * with a smaller wrapper side of 400 the rest radius is 76 and the back radius is 100.
     */
    private static final float F_ORBIT_BACK       = 0.25f;   // rayon orbite en "fond"
    /**
     * A floor of 12 pixels is applied in renderArcana; with a smaller side of 300, 0.034 × 300
     * gives 10, so the radius is raised to 12.
     */
    private static final float F_NODE_R           = 0.034f;  // rayon de base du nœud
    private static final float F_ORB              = 0.12f;   // taille de l'orbe central

    /**
     * These four fractions are read again in the click handler, so changing one moves the drawn
     * panel and its hit boxes together.
     */
    private static final float F_PANEL_W          = 0.50f;   // largeur du panneau
    private static final float F_ENTRY_H          = 0.085f;  // hauteur d'une ligne de réglage
    private static final float F_HEADER_H         = 0.080f;  // hauteur de l'en-tête du panneau
    private static final float F_FOOTER_H         = 0.050f;  // hauteur du pied du panneau

    private static final float F_TGL_W            = 0.055f;  // largeur du toggle
    private static final float F_TGL_H            = 0.028f;  // hauteur du toggle

    /**
     * Passed as the lerp factor for every animated node value. stepAnimations runs once per render
     * call, so the real speed of the transitions depends on the frame rate.
     */
    private static final float LERP_SPEED         = 0.14f;

    // ── Config ─────────────────────────────────────────────────────────────────
    private final ArcanaClientConfig config;

    // ── État interne ───────────────────────────────────────────────────────────
    private int activeIndex = -1;
    /**
     * activeIndex (-1 for none) and initTime are shared by drawing, animation and input. initTime
     * is set on each init, and elapsed seconds for the pulse effects are counted from it.
     */
    private long initTime;
    /**
     * Moves forward by 0.003 radians on every render call to turn the spokes slowly, so the
     * rotation speed also follows the frame rate.
     */
    private float bgAngle = 0f;

    // ── Nœuds ──────────────────────────────────────────────────────────────────
    private final List<SettingsNode> nodes = new ArrayList<>();

    // ── Particules ─────────────────────────────────────────────────────────────
    private final List<float[]> particles = new ArrayList<>();

    // ── Données internes ────────────────────────────────────────────────────────

    private static class SettingsNode {
        final Component label;
        /**
         * Measured in degrees from the positive x axis. GUI y grows downward, so -90 puts a node
         * straight above the centre and 30 and 150 put nodes below it to the right and left.
         */
        final double    angleDeg;
        final List<SettingEntry> entries = new ArrayList<>();

        /**
         * Animated state, eased each frame in stepAnimations. animOrbX and animOrbY are pixel
         * offsets from the screen centre, not absolute positions.
         */
        float animScale  = 1.0f;
        float animAlpha  = 1.0f;
        float animOrbX   = 0f;
        float animOrbY   = 0f;
        /**
         * Rises toward 1 only while this node is active; renderPanel and the orb fade both read
         * it.
         */
        float panelAlpha = 0f;

        SettingsNode(Component label, double angleDeg) {
            this.label    = label;
            this.angleDeg = angleDeg;
        }

        /**
         * Resting offset on a circle of the given radius. For angle 150 and radius 76, cos gives
         * -0.866, which yields -65.8; the renderer then truncates it to -65.
         */
        float restX(float orbitR) { return (float)(Math.cos(Math.toRadians(angleDeg)) * orbitR); }
        float restY(float orbitR) { return (float)(Math.sin(Math.toRadians(angleDeg)) * orbitR); }
    }

    /**
     * The type decides which controls renderEntry draws and which hit tests the click handler
     * runs. COMING_SOON entries show a badge and take no clicks.
     */
    private enum EntryType { TOGGLE, STEPPER, COMING_SOON }

    /**
     * Each constructor sets the type. Fields that belong to other types keep their defaults, so
     * callbacks are null unless the type matches, and they are only run after the type has been
     * checked.
     */
    private static class SettingEntry {
        final Component label;
        final Component sub;
        final EntryType type;
        /**
         * A cached copy of the toggle state used for drawing. The toggle callback has to write it
         * back after changing the config, or the switch would show the old state.
         */
        boolean  value;
        Runnable onToggle;

        /**
         * Stepper display data is never changed in place; syncGrimoireScale builds a new entry
         * with fresh values and swaps it in.
         */
        String   displayValue;
        boolean  canDecrease;
        boolean  canIncrease;
        Runnable onDecrease;
        Runnable onIncrease;

        SettingEntry(Component label, Component sub) {
            this.label = label; this.sub = sub; this.type = EntryType.COMING_SOON;
        }

        SettingEntry(Component label, Component sub, boolean value, Runnable onToggle) {
            this.label = label; this.sub = sub; this.type = EntryType.TOGGLE;
            this.value = value; this.onToggle = onToggle;
        }

        SettingEntry(Component label, Component sub,
                     String displayValue,
                     boolean canDecrease, boolean canIncrease,
                     Runnable onDecrease, Runnable onIncrease) {
            this.label = label; this.sub = sub; this.type = EntryType.STEPPER;
            this.displayValue = displayValue;
            this.canDecrease  = canDecrease;
            this.canIncrease  = canIncrease;
            this.onDecrease   = onDecrease;
            this.onIncrease   = onIncrease;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Construction
    // ─────────────────────────────────────────────────────────────────────────

    public ArcanaSettingsScreen(Screen parent) {
        super(Component.m_237115_("gui.arcanaconcept.settings.title"), parent);
        // The config is loaded once per screen instance, and every entry callback changes this
        // same object.
        this.config = ArcanaClientConfig.load();
    }

    // La taille des settings est gérée par ArcanaClientConfig.
    @Override protected float getWidthFactor()  { return Math.max(0.40f, Math.min(0.95f, config.settingsScreenWidth)); }
    /**
     * Both factors are clamped to the range 0.40 to 0.95, so a configured width of 1.2 becomes
     * 0.95 and 0.1 becomes 0.40.
     */
    @Override protected float getHeightFactor() { return Math.max(0.40f, Math.min(0.95f, config.settingsScreenHeight)); }

    // ─────────────────────────────────────────────────────────────────────────
    // Init
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    protected void m_7856_() {
        // The superclass setup runs first. After that each call restarts the timer and rebuilds
        // nodes and particles from the current config. activeIndex is left alone, and it stays
        // valid because the node count does not change.
        super.m_7856_();
        initTime = System.currentTimeMillis();
        buildNodes();
        buildParticles();
    }

    private void buildNodes() {
        // Clearing first stops repeated init calls from adding duplicate nodes.
        nodes.clear();
        // Nœud 1 — Interactions
        SettingsNode nA = new SettingsNode(
                Component.m_237115_("gui.arcanaconcept.settings.node.interaction"), -90);
        // The callback flips the config flag, saves the config, and copies the new value into
        // entry 0 of nA. It relies on this toggle staying the first entry of that node.
        nA.entries.add(new SettingEntry(
                Component.m_237115_("gui.arcanaconcept.settings.interaction.click"),
                Component.m_237115_("gui.arcanaconcept.settings.interaction.click.sub"),
                config.useClickToSelect,
                () -> { config.useClickToSelect = !config.useClickToSelect; config.save();
                        nA.entries.get(0).value = config.useClickToSelect; }
        ));
        // List order matters: the index picks the symbol in drawNodeIcon and is the value stored
        // in activeIndex.
        nodes.add(nA);

        // Nœud 2 — Grimoire (scale)
        SettingsNode nB = new SettingsNode(
                Component.m_237115_("gui.arcanaconcept.settings.node.grimoire"),
                150);
        // Adds the single scale entry; later clicks on the stepper replace that same slot.
        syncGrimoireScale(nB);
        nodes.add(nB);

        // Nœud 3 — Liens
        SettingsNode nC = new SettingsNode(
                Component.m_237115_("gui.arcanaconcept.settings.node.links"),
                30);
        // A COMING_SOON entry has no callbacks, so it is display only.
        nC.entries.add(new SettingEntry(
                Component.m_237115_("gui.arcanaconcept.settings.links.allies"),
                Component.m_237115_("gui.arcanaconcept.settings.links.allies.sub")));
        nodes.add(nC);

        // Init positions au repos
        for (SettingsNode n : nodes) {
            // Every node starts at the centre with full scale and alpha. stepAnimations then eases
            // each one out to its rest position, so the nodes fan out after init.
            n.animOrbX = 0; n.animOrbY = 0; n.animScale = 1f; n.animAlpha = 1f; n.panelAlpha = 0f;
        }
    }

    /** Met à jour l'entrée «Échelle du grimoire» dans nB et rebuild l'affichage. */
    private void syncGrimoireScale(SettingsNode nB) {
        // The thresholds sit 0.01 inside 0.4 and 1.0. A value such as 0.40000004, left by float
        // steps of 0.10, still disables the minus button, and 0.9999999 disables plus.
        float currentScale = config.grimoireScale;
        // Rounds the scale to a whole percent, so 0.6999999 shows as "70%" instead of being cut
        // down to 69.
        int pct = Math.round(currentScale * 100);
        SettingEntry scaleEntry = new SettingEntry(
                Component.m_237115_("gui.arcanaconcept.settings.grimoire.scale"),
                Component.m_237115_("gui.arcanaconcept.settings.grimoire.scale.sub"),
                pct + "%",
                currentScale > 0.41f,    // peut décrémenter
                currentScale < 0.99f,    // peut incrémenter
                () -> { config.setGrimoireScale(config.grimoireScale - 0.10f); syncGrimoireScale(nB); },
                () -> { config.setGrimoireScale(config.grimoireScale + 0.10f); syncGrimoireScale(nB); }
        );
        // The first call adds the entry and later calls overwrite index 0, so the node always
        // holds exactly one entry. Each stepper lambda calls this method again after changing the
        // config, so the next frame draws the new percentage and the updated button limits.
        if (nB.entries.isEmpty()) nB.entries.add(scaleEntry);
        else                      nB.entries.set(0, scaleEntry);
    }

    /**
     * Each particle is a float[6]: x and y as fractions of the screen, per-frame x and y drift in
     * [-0.00015, 0.00015), size as a fraction in [0.002, 0.008), and alpha in [0.1, 0.6).
     */
    private void buildParticles() {
        particles.clear();
        // The fixed seed gives the same particle layout on every init, so resizing or reopening
        // does not shuffle the background.
        Random rng = new Random(1337L);
        for (int i = 0; i < 60; i++) {
            particles.add(new float[]{
                rng.nextFloat(), rng.nextFloat(),
                (rng.nextFloat() - 0.5f) * 0.0003f,
                (rng.nextFloat() - 0.5f) * 0.0003f,
                rng.nextFloat() * 0.006f + 0.002f,
                rng.nextFloat() * 0.5f + 0.1f
            });
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Dessin principal
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    protected void renderArcana(GuiGraphics g, ArcanaContext ctx, int mouseX, int mouseY, float partialTick) {
        // Seconds since the last init, used as the time input of the pulse effects.
        float elapsed = (System.currentTimeMillis() - initTime) / 1000f;
        bgAngle += 0.003f;

        // Tous les rayons et tailles sont dérivés du wrapper
        int minBase   = Math.min(ctx.ww, ctx.wh);
        // Every radius comes from the smaller wrapper side. With 400, this gives a rest orbit of
        // 76, a back orbit of 100, a node radius of 13 and an orb size of 48.
        int orbitRest = (int)(minBase * F_ORBIT_REST);
        int orbitBack = (int)(minBase * F_ORBIT_BACK);
        int nodeR     = Math.max(12, (int)(minBase * F_NODE_R));
        int orbSize   = (int)(minBase * F_ORB);
        int panelW    = ctx.pw(F_PANEL_W);
        int entryH    = ctx.ph(F_ENTRY_H);
        int headerH   = ctx.ph(F_HEADER_H);
        int footerH   = ctx.ph(F_FOOTER_H);
        // The pixel floors keep the toggle usable on small windows: the toggle is at least 36 by
        // 18 pixels.
        int tglW      = Math.max(36, ctx.pw(F_TGL_W));
        int tglH      = Math.max(18, ctx.ph(F_TGL_H));
        // A third of the toggle height: 18 gives a radius of 6, so the 12-pixel knob leaves 3
        // pixels above and below it.
        int tglKr     = tglH / 3; // rayon du knob toggle

        // ── Fond plein écran ─────────────────────────────────────────────────
        g.m_280509_(0, 0, ctx.screenW, ctx.screenH, C_BG);

        // ── Décorations éthérées ─────────────────────────────────────────────
        renderEther(g, ctx, elapsed);

        // ── En-tête ───────────────────────────────────────────────────────────
        int titleY = ctx.wy + ctx.ph(0.04f);
        // The title is drawn 30% larger than normal text, with its top a small fraction of the
        // wrapper height below the wrapper's top edge.
        float titleScale = ctx.fontScale * 1.3f;
        drawTextCentered(g, ctx, Component.m_237115_("gui.arcanaconcept.settings.header").getString(),
                ctx.cx, titleY, C_TITLE, titleScale);

        // ── Animations lerp ──────────────────────────────────────────────────
        stepAnimations(orbitRest, orbitBack);

        // ── Connecteurs ──────────────────────────────────────────────────────
        if (activeIndex >= 0) renderConnectors(g, ctx);

        // ── Orbe central ─────────────────────────────────────────────────────
        float orbAlpha = (activeIndex >= 0)
                ? lerp(1.0f, 0.15f, nodes.get(activeIndex).panelAlpha) : 1.0f;
        // Animations have already been stepped, so the orb fades toward 0.15 by the open panel's
        // current panelAlpha this same frame, and nodes use this frame's positions.
        renderOrb(g, ctx, elapsed, orbSize, orbAlpha);

        // ── Nœuds ────────────────────────────────────────────────────────────
        for (int i = 0; i < nodes.size(); i++) {
            // The active node is skipped here and drawn after the loop, so it appears above the
            // others.
            if (i == activeIndex) continue;
            renderNode(g, ctx, nodes.get(i), i, nodeR, mouseX, mouseY, elapsed);
        }
        if (activeIndex >= 0)
            renderNode(g, ctx, nodes.get(activeIndex), activeIndex, nodeR, mouseX, mouseY, elapsed);

        // ── Panneau ──────────────────────────────────────────────────────────
        if (activeIndex >= 0)
            renderPanel(g, ctx, nodes.get(activeIndex), panelW, entryH, headerH, footerH, tglW, tglH, tglKr, mouseX, mouseY);

        // ── Indication en bas ─────────────────────────────────────────────────
        Component hint = activeIndex >= 0
                ? Component.m_237115_("gui.arcanaconcept.settings.hint.close")
                : Component.m_237115_("gui.arcanaconcept.settings.hint.open");
        // The hint changes with the state: one text while a panel is open, another while none is,
        // placed one footer height above the wrapper's bottom.
        drawTextCentered(g, ctx, hint.getString(), ctx.cx,
                ctx.wy + ctx.wh - footerH, C_HINT, ctx.fontScale * 0.85f);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Animations
    // ─────────────────────────────────────────────────────────────────────────

    private void stepAnimations(int orbitRest, int orbitBack) {
        // Picks one of three targets per node: the active node eases to the centre at 1.12 scale
        // and fades to alpha 0 under its panel; the others move to the back orbit at 0.72 scale
        // and 0.28 alpha; with none active, all return to the rest orbit at full size.
        for (int i = 0; i < nodes.size(); i++) {
            SettingsNode n = nodes.get(i);
            boolean isActive = (i == activeIndex);
            boolean anyActive = (activeIndex >= 0);

            float tX, tY, tScale, tAlpha, tPanel;

            if (isActive) {
                tX = 0; tY = 0; tScale = 1.12f; tAlpha = 0f; tPanel = 1.0f;
            } else if (anyActive) {
                tX = n.restX(orbitBack); tY = n.restY(orbitBack);
                tScale = 0.72f; tAlpha = 0.28f; tPanel = 0f;
            } else {
                tX = n.restX(orbitRest); tY = n.restY(orbitRest);
                tScale = 1.0f; tAlpha = 1.0f; tPanel = 0f;
            }

            // All five values ease together with the same factor, so position, size and fade
            // finish at roughly the same time.
            n.animOrbX   = lerp(n.animOrbX,   tX,     LERP_SPEED);
            n.animOrbY   = lerp(n.animOrbY,   tY,     LERP_SPEED);
            n.animScale  = lerp(n.animScale,  tScale, LERP_SPEED);
            n.animAlpha  = lerp(n.animAlpha,  tAlpha, LERP_SPEED);
            n.panelAlpha = lerp(n.panelAlpha, tPanel, LERP_SPEED);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Décorations d'éther
    // ─────────────────────────────────────────────────────────────────────────

    private void renderEther(GuiGraphics g, ArcanaContext ctx, float elapsed) {
        // The rings and spokes are sized from the full screen rather than the wrapper; on a 1920
        // by 1080 screen the largest radius is 486.
        int cx = ctx.cx, cy = ctx.cy;
        int maxR = (int)(Math.min(ctx.screenW, ctx.screenH) * 0.45f);

        // Anneaux concentriques — positions en fraction du rayon max
        for (float f : new float[]{0.24f, 0.40f, 0.57f, 0.74f, 0.90f}) {
            // With a maximum radius of 486, the five rings fall at 116, 194, 277, 359 and 437
            // pixels.
            int r = (int)(maxR * f);
            strokeCircle(g, ctx, cx, cy, r, C_RING);
        }

        // Rayons
        for (int i = 0; i < 6; i++) {
            // Six spokes spaced π/3 apart, so 60° each, with the whole set turned by bgAngle.
            double a = bgAngle + i * Math.PI / 3.0;
            drawLine(g, ctx, cx, cy,
                    cx + (int)(Math.cos(a) * maxR),
                    cy + (int)(Math.sin(a) * maxR), C_SPOKE);
        }

        // Particules en coordonnées absolues (pleine résolution)
        int sw = ctx.screenW, sh = ctx.screenH;
        int minDim = Math.min(sw, sh);
        for (float[] p : particles) {
            // Particle positions are updated during drawing, so they drift once per frame and stay
            // stored across frames.
            p[0] += p[2]; p[1] += p[3];
            // Wrapping sends a particle that leaves one edge to the opposite edge, so the field
            // never empties.
            if (p[0] < 0) p[0] = 1; if (p[0] > 1) p[0] = 0;
            if (p[1] < 0) p[1] = 1; if (p[1] > 1) p[1] = 0;

            int px = (int)(p[0] * sw), py = (int)(p[1] * sh);
            // The size is at least one pixel; 0.002 of a 1080-pixel side gives 2.
            int pr = Math.max(1, (int)(p[4] * minDim));
            // The alpha fraction becomes a byte, so 0.5 gives 127, and it is shifted into the top
            // byte of the fill colour.
            int a  = (int)(p[5] * 255) & 0xFF;
            g.m_280509_(px, py, px + pr + 1, py + pr + 1, (a << 24) | (C_PARTICLE & 0x00FFFFFF));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Orbe central
    // ─────────────────────────────────────────────────────────────────────────

    private void renderOrb(GuiGraphics g, ArcanaContext ctx, float elapsed, int orbSize, float alpha) {
        // Skips drawing once the orb is nearly invisible.
        if (alpha < 0.02f) return;
        int cx = ctx.cx, cy = ctx.cy;

        float p = pulse(elapsed, 4.0f);
        // Both pulse rings grow past the icon's half-size in step with the pulse value. With a
        // size of 48 and a pulse of 1, r1 is 24 + 3 = 27 and r2 is 24 + 5 = 29.
        int r1 = orbSize / 2 + (int)(p * orbSize * 0.08f);
        int r2 = orbSize / 2 + (int)(p * orbSize * 0.12f);
        strokeCircle(g, ctx, cx, cy, r1, withAlpha(C_ORB_PULSE, alpha));
        strokeCircle(g, ctx, cx, cy, r2, withAlpha(0x11603090, alpha));

        // Texture icône
        int half = orbSize / 2;
        drawTextureAlpha(g, ctx, BRAIN_ICON, cx - half, cy - half, orbSize, orbSize, alpha);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Nœuds
    // ─────────────────────────────────────────────────────────────────────────

    private void renderNode(GuiGraphics g, ArcanaContext ctx, SettingsNode node,
                             int idx, int nodeR, int mouseX, int mouseY, float elapsed) {
        float alpha = node.animAlpha;
        // Skips drawing when the node is almost transparent; an active node reaches this state
        // because its alpha target is 0.
        if (alpha < 0.02f) return;

        int nx = ctx.cx + (int) node.animOrbX;
        int ny = ctx.cy + (int) node.animOrbY;
        // The scaled radius has a floor of 8. A radius of 13 at back scale 0.72 gives 9.36, which
        // becomes 9.
        int sr = Math.max(8, (int)(nodeR * node.animScale));

        boolean isActive = (idx == activeIndex);
        boolean isBack   = (activeIndex >= 0 && !isActive);
        // The hover circle is 4 pixels larger than the node. Back nodes never show hover, yet the
        // click handler still accepts clicks on them.
        boolean hov      = !isBack && isOverCircle(mouseX, mouseY, nx, ny, sr + 4);

        // The background is picked in priority order: back, then hovered, then normal.
        int bgCol = isBack ? withAlpha(C_NODE_BACK_BG, alpha)
                : hov     ? withAlpha(0xFF120930, alpha)
                : withAlpha(C_NODE_BG, alpha);
        // Back nodes get the dim border; active or hovered nodes get the bright one, and the rest
        // get the normal border.
        int bdCol = isBack     ? withAlpha(C_NODE_BACK_BD, alpha)
                : !isActive && !hov ? withAlpha(C_NODE_BORDER, alpha)
                : withAlpha(C_NODE_ACTIVE, alpha);

        fillCircle(g, ctx, nx, ny, sr, bgCol);
        strokeCircle(g, ctx, nx, ny, sr, bdCol);
        if (hov && !isBack)
            strokeCircle(g, ctx, nx, ny, sr + 3, withAlpha(0x447050C0, alpha));

        // Icônes géométriques (3 symboles variés)
        float ip = isActive ? pulse(elapsed, 2.5f) : 0f;
        int iconCol = withAlpha(lerpColor(C_NODE_BORDER, C_NODE_ACTIVE, ip), alpha);
        // The icon half-size is 35% of the scaled radius, with a floor of 4 pixels.
        int s = Math.max(4, (int)(sr * 0.35f));
        drawNodeIcon(g, ctx, idx, nx, ny, s, iconCol);

        // Label
        int lblCol = isBack ? withAlpha(C_LABEL_BACK, alpha)
                : !isActive && !hov ? withAlpha(C_LABEL, alpha)
                : withAlpha(C_LABEL_ACTIVE, alpha);
        // The label sits one padding below the bottom edge of the circle and follows the same
        // three-state colour logic as the border.
        drawTextCentered(g, ctx, node.label.getString(), nx, ny + sr + ctx.padding, lblCol);
    }

    /** Dessine l'icône du nœud selon l'index (0, 1, 2). */
    private void drawNodeIcon(GuiGraphics g, ArcanaContext ctx, int idx, int nx, int ny, int s, int col) {
        // The symbol depends on the list index, not on the node, so reordering buildNodes changes
        // which node gets which icon. Indexes above 2 draw no icon.
        switch (idx) {
            case 0: // Deux barres horizontales + disque
                g.m_280509_(nx - s, ny - 2, nx + s, ny - 1, col);
                g.m_280509_(nx - s, ny + 1, nx + s, ny + 2, col);
                fillCircle(g, ctx, nx + s - 2, ny - 1, s / 2, col);
                break;
            case 1: // Carré + barres
                strokeRect(g, ctx, nx - s, ny - s, s * 2, s * 2, col);
                g.m_280509_(nx, ny - s, nx + 1, ny + s, col);
                g.m_280509_(nx - s + 1, ny - 1, nx - 1, ny, col);
                g.m_280509_(nx - s + 1, ny + 1, nx - 1, ny + 2, col);
                break;
            case 2: // Deux cercles + ligne diagonale
                fillCircle(g, ctx, nx - s + 1, ny - 1, s / 2 + 1, col);
                fillCircle(g, ctx, nx + s - 1, ny + 1, s / 2 + 1, col);
                drawLine(g, ctx, nx - s + 1, ny - 1, nx + s - 1, ny + 1, col);
                break;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Connecteurs
    // ─────────────────────────────────────────────────────────────────────────

    private void renderConnectors(GuiGraphics g, ArcanaContext ctx) {
        // Runs only while a node is open. It links the centre to each other node's current
        // animated position and skips nodes below 0.05 alpha.
        for (int i = 0; i < nodes.size(); i++) {
            if (i == activeIndex) continue;
            SettingsNode n = nodes.get(i);
            if (n.animAlpha < 0.05f) continue;
            drawDashedLine(g, ctx,
                    ctx.cx, ctx.cy,
                    ctx.cx + (int) n.animOrbX, ctx.cy + (int) n.animOrbY,
                    4, 6, withAlpha(C_CONNECTOR, n.animAlpha));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Panneau de réglages — proportionnel au wrapper
    // ─────────────────────────────────────────────────────────────────────────

    private void renderPanel(GuiGraphics g, ArcanaContext ctx, SettingsNode node,
                              int panelW, int entryH, int headerH, int footerH,
                              int tglW, int tglH, int tglKr, int mouseX, int mouseY) {
        float alpha = node.panelAlpha;
        // Only the active node's panel is drawn, so it is skipped while it is still almost
        // transparent.
        if (alpha < 0.02f) return;

        // The height grows with the entry count. With a header of 32, one entry of 34 and a footer
        // of 20 the panel is 86 tall, and its top sits 43 above the centre.
        int panelH = headerH + node.entries.size() * entryH + footerH;
        int px = ctx.cx - panelW / 2;
        int py = ctx.cy - panelH / 2;

        // Fond + bordures
        fillRoundRect(g, ctx, px, py, panelW, panelH, ctx.margin / 2, withAlpha(C_PANEL_BG, alpha));
        strokeRoundRect(g, ctx, px, py, panelW, panelH, ctx.margin / 2, withAlpha(C_PANEL_BORDER, alpha));
        // Accent supérieur
        g.m_280509_(px + ctx.margin * 2, py, px + panelW - ctx.margin * 2, py + 1,
                withAlpha(C_NODE_ACTIVE, alpha * 0.6f));

        // Titre du panneau (label du nœud)
        drawText(g, ctx, node.label.getString().toUpperCase(),
                px + ctx.margin, py + ctx.margin,
                withAlpha(C_PANEL_TITLE, alpha), ctx.fontScale * 1.1f);

        // Bouton fermer
        int closeX = px + panelW - ctx.margin * 3;
        // The close glyph sits three margins in from the right edge. The click handler tests a box
        // 2 pixels wider on each side than this hover box, so near misses still close the panel.
        int closeY = py + ctx.margin;
        boolean closeHov = isOverRect(mouseX, mouseY, closeX, closeY,
                textWidth(ctx, "✕") + 4, textHeight(ctx) + 4);
        drawText(g, ctx, "✕", closeX, closeY,
                withAlpha(closeHov ? C_NODE_ACTIVE : C_NODE_BORDER, alpha));

        // Séparateur en-tête
        int sepY = py + headerH - ctx.padding;
        // The separator is one padding above the bottom of the header area, just above the first
        // entry row.
        g.m_280509_(px + ctx.margin, sepY, px + panelW - ctx.margin, sepY + 1,
                withAlpha(C_SEP, alpha));

        // Lignes de réglages
        int ey = py + headerH + ctx.padding;
        // Rows are stacked entryH apart, starting one padding below the header. The click handler
        // steps through them the same way, so both loops must keep the same order and spacing.
        for (SettingEntry e : node.entries) {
            renderEntry(g, ctx, e, px, ey, panelW, entryH, tglW, tglH, tglKr, mouseX, mouseY, alpha);
            ey += entryH;
        }

        // Pied — instruction de fermeture
        drawTextCentered(g, ctx,
                Component.m_237115_("gui.arcanaconcept.settings.panel.footer_close").getString(),
                ctx.cx, py + panelH - footerH + ctx.padding,
                withAlpha(C_HINT, alpha), ctx.fontScale * 0.85f);
    }

    private void renderEntry(GuiGraphics g, ArcanaContext ctx,
                              SettingEntry e, int px, int py,
                              int panelW, int entryH,
                              int tglW, int tglH, int tglKr,
                              int mouseX, int mouseY, float alpha) {
        // The label ends at the row's vertical middle and the smaller sub-label starts 2 pixels
        // below it.
        int midY = py + entryH / 2;
        int th   = textHeight(ctx);

        drawText(g, ctx, e.label.getString(), px + ctx.margin, midY - th, withAlpha(C_SETTING_LBL, alpha));
        drawText(g, ctx, e.sub.getString(),   px + ctx.margin, midY + 2,  withAlpha(C_SETTING_SUB, alpha),
                ctx.fontScale * 0.85f);

        // The badge is right-aligned and its width is measured from the localized text at 0.8
        // scale, so translations of any length fit.
        if (e.type == EntryType.COMING_SOON) {
            Component badge = Component.m_237115_("gui.arcanaconcept.settings.badge.coming_soon");
            int bw = textWidth(ctx, badge.getString(), ctx.fontScale * 0.8f) + ctx.margin;
            int bh = textHeight(ctx, ctx.fontScale * 0.8f) + ctx.padding;
            int bx = px + panelW - bw - ctx.margin;
            int by = midY - bh / 2;
            fillRect(g, ctx, bx, by, bw, bh, withAlpha(C_BADGE_BG, alpha));
            strokeRect(g, ctx, bx, by, bw, bh, withAlpha(C_BADGE_BD, alpha));
            drawTextCentered(g, ctx, badge.getString(),
                    bx + bw / 2, by + ctx.padding / 2,
                    withAlpha(C_BADGE_TXT, alpha), ctx.fontScale * 0.8f);

        } else if (e.type == EntryType.TOGGLE) {
            // The toggle sits one margin in from the panel's right edge and is centred on the row;
            // the click handler uses the same box.
            int tx = px + panelW - tglW - ctx.margin;
            int ty = midY - tglH / 2;
            boolean hov = isOverRect(mouseX, mouseY, tx, ty, tglW, tglH);

            fillRect(g, ctx, tx, ty, tglW, tglH,
                    withAlpha(e.value ? C_TOGGLE_ON : C_TOGGLE_OFF, alpha));
            // The border draws at full alpha on hover and at 75% otherwise.
            strokeRect(g, ctx, tx, ty, tglW, tglH,
                    withAlpha(e.value ? C_TGL_BD_ON : C_TGL_BD_OFF,
                            hov ? alpha : alpha * 0.75f));

            // With the toggle on, the knob moves to the right end: for a width of 36 and a radius
            // of 6 its box starts at tx + 22 and its centre is tx + 28. With it off, the box
            // starts at tx + 2 and the centre is tx + 8.
            int kx = e.value ? tx + tglW - tglKr * 2 - 2 : tx + 2;
            int ky = ty + (tglH - tglKr * 2) / 2;
            fillCircle(g, ctx, kx + tglKr, ky + tglKr, tglKr,
                    withAlpha(e.value ? C_KNOB_ON : C_KNOB_OFF, alpha));

        } else if (e.type == EntryType.STEPPER) {
            // The stepper is made of minus, value and plus blocks. With a toggle height of 20 and
            // width of 36, the buttons are 18 wide, the value is 43 and the total is 79,
            // right-aligned like the toggle.
            int btnW  = Math.max(18, (int)(tglH * 0.9f));
            int valW  = (int)(tglW * 1.2f);
            int totalW = btnW + valW + btnW;
            int tx    = px + panelW - totalW - ctx.margin;
            int ty    = midY - tglH / 2;

            // Bouton « - »
            int minusX = tx;
            // A button that cannot change the value never shows hover and uses dim border and text
            // colours, matching the click handler, which ignores it.
            boolean minusHov = e.canDecrease && isOverRect(mouseX, mouseY, minusX, ty, btnW, tglH);
            int minusBg  = minusHov ? C_TOGGLE_ON  : C_TOGGLE_OFF;
            int minusBd  = e.canDecrease ? (minusHov ? C_TGL_BD_ON : C_TGL_BD_OFF) : C_SEP;
            int minusTxt = e.canDecrease ? C_KNOB_ON : C_SETTING_SUB;
            fillRect(g, ctx, minusX, ty, btnW, tglH, withAlpha(minusBg, alpha));
            strokeRect(g, ctx, minusX, ty, btnW, tglH, withAlpha(minusBd, alpha));
            drawTextCentered(g, ctx, "-", minusX + btnW / 2, ty + (tglH - textHeight(ctx)) / 2,
                    withAlpha(minusTxt, alpha));

            // Valeur
            int valX = minusX + btnW;
            drawTextCentered(g, ctx, e.displayValue, valX + valW / 2,
                    ty + (tglH - textHeight(ctx)) / 2, withAlpha(C_SETTING_LBL, alpha));

            // Bouton « + »
            int plusX = valX + valW;
            boolean plusHov = e.canIncrease && isOverRect(mouseX, mouseY, plusX, ty, btnW, tglH);
            int plusBg  = plusHov ? C_TOGGLE_ON  : C_TOGGLE_OFF;
            int plusBd  = e.canIncrease ? (plusHov ? C_TGL_BD_ON : C_TGL_BD_OFF) : C_SEP;
            int plusTxt = e.canIncrease ? C_KNOB_ON : C_SETTING_SUB;
            fillRect(g, ctx, plusX, ty, btnW, tglH, withAlpha(plusBg, alpha));
            strokeRect(g, ctx, plusX, ty, btnW, tglH, withAlpha(plusBd, alpha));
            drawTextCentered(g, ctx, "+", plusX + btnW / 2, ty + (tglH - textHeight(ctx)) / 2,
                    withAlpha(plusTxt, alpha));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Interactions
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks are handled here; other buttons go straight to the superclass. Without
        // a layout context there is nothing to hit test.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        if (ctx == null) return false;

        // Hit tests below use the converted coordinates mx and my, not the raw arguments.
        int mx = toRealX(mouseX);
        int my = toRealY(mouseY);

        // Panneau ouvert ?
        if (activeIndex >= 0) {
            SettingsNode active = nodes.get(activeIndex);
            // This copies the sizing from renderArcana and the placement from renderPanel and
            // renderEntry. Any layout change there must be made here too, or clicks will miss the
            // drawn controls.
            int panelW  = ctx.pw(F_PANEL_W);
            int entryH  = ctx.ph(F_ENTRY_H);
            int headerH = ctx.ph(F_HEADER_H);
            int footerH = ctx.ph(F_FOOTER_H);
            int tglW    = Math.max(36, ctx.pw(F_TGL_W));
            int tglH    = Math.max(18, ctx.ph(F_TGL_H));
            int panelH  = headerH + active.entries.size() * entryH + footerH;
            int px = ctx.cx - panelW / 2;
            int py = ctx.cy - panelH / 2;

            // Bouton fermer
            int closeX = px + panelW - ctx.margin * 3;
            int closeY = py + ctx.margin;
            if (isOverRect(mx, my, closeX - 2, closeY - 2,
                    textWidth(ctx, "✕") + 8, textHeight(ctx) + 8)) {
                // Closing sets activeIndex to -1 and consumes the click.
                setActive(-1); playClick(); return true;
            }

            // Lignes de réglages
            int ey = py + headerH + ctx.padding;
            // COMING_SOON rows run no test but still move ey forward at the end of the loop, so
            // later rows keep their positions.
            for (SettingEntry e : active.entries) {
                int midY = ey + entryH / 2;
                if (e.type == EntryType.TOGGLE) {
                    int tx = px + panelW - tglW - ctx.margin;
                    int ty = midY - tglH / 2;
                    if (isOverRect(mx, my, tx, ty, tglW, tglH)) {
                        // The toggle callback changes the config and refreshes the entry before
                        // the click sound plays.
                        e.onToggle.run(); playClick(); return true;
                    }
                } else if (e.type == EntryType.STEPPER) {
                    int btnW   = Math.max(18, (int)(tglH * 0.9f));
                    int valW   = (int)(tglW * 1.2f);
                    int totalW = btnW + valW + btnW;
                    int tx     = px + panelW - totalW - ctx.margin;
                    int ty     = midY - tglH / 2;
                    // Checking canDecrease first means a greyed button takes no click. The limits
                    // come from when the entry was last built.
                    if (e.canDecrease && isOverRect(mx, my, tx, ty, btnW, tglH)) {
                        e.onDecrease.run(); playClick(); return true;
                    }
                    // The plus box starts after the minus button and the value block, the same
                    // offset renderEntry uses.
                    if (e.canIncrease && isOverRect(mx, my, tx + btnW + valW, ty, btnW, tglH)) {
                        e.onIncrease.run(); playClick(); return true;
                    }
                }
                // A click inside the panel that hits no control is not consumed here; it falls
                // through to the node hit test and then to the superclass.
                ey += entryH;
            }
        }

        // Clic sur un nœud (hit-box dynamique = rayon × scale courant)
        int minBase = Math.min(ctx.ww, ctx.wh);
        // The same base radius as drawing, so the hit area follows each node's current animated
        // position and scale.
        int nodeR   = Math.max(12, (int)(minBase * F_NODE_R));
        for (int i = 0; i < nodes.size(); i++) {
            // The open node is hidden under its panel and takes no click.
            if (i == activeIndex) continue;
            SettingsNode n = nodes.get(i);
            int nx = ctx.cx + (int) n.animOrbX;
            int ny = ctx.cy + (int) n.animOrbY;
            int sr = (int)(nodeR * n.animScale);
            // The hit circle is 4 pixels wider than the node, the same margin renderNode uses for
            // hover.
            if (isOverCircle(mx, my, nx, ny, sr + 4)) {
                // Clicking another node switches straight to that node without passing through -1.
                setActive(i);
                playClick();
                return true;
            }
        }
        // Clicks on neither a control nor a node are passed on to the superclass.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The first Escape only closes an open panel; a second Escape with no panel open calls
        // m_7379_. Either way the key is consumed.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (activeIndex >= 0) { setActive(-1); return true; }
            m_7379_(); return true;
        }
        // Any other key goes to the superclass.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Utilitaires
    // ─────────────────────────────────────────────────────────────────────────

    private void setActive(int idx) { activeIndex = idx; }

    private void playClick() {
        // The sound plays only while f_96541_.f_91074_ is non-null, so clicks before that is set
        // stay silent.
        if (f_96541_.f_91074_ != null)
            f_96541_.f_91074_.m_5496_(SoundEvents.f_12490_.get(), 0.5f, 1.1f);
    }
}
