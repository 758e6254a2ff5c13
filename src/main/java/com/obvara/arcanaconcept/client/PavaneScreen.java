/*
 * Drives a full-screen command overlay for summoned squads: a left panel lists reserve unit types
 * with their remaining counts and a dissolve button, a right panel lists active squads, and the
 * rest of the screen maps the cursor onto the world by casting a ray from the camera. Each render
 * pass recomputes panel geometry and hover state, and the click handler then reads those fields,
 * so a click acts on what the last frame drew. Player actions become packets sent to the server.
 * Server replies come in through the static update methods, which write into the single live
 * instance held in INSTANCE. Deployment is armed by clicking a reserve entry, then happens while
 * the left button is dragged over the world, polled once per frame.
 */
package com.obvara.arcanaconcept.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.magic.summon.SummonUnitConfig;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketPavaneDeploy;
import com.obvara.arcanaconcept.network.PacketPavaneOrder;
import com.obvara.arcanaconcept.network.PacketPavaneSelect;
import com.obvara.arcanaconcept.network.PacketPavaneSelectType;
import com.obvara.arcanaconcept.network.PacketPavaneSquadOrder;
import com.obvara.arcanaconcept.network.PacketPavaneStop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class PavaneScreen extends ArcanaScreen {
    /**
     * Replaced as a whole by updateSquads. hoveredSquadIdx refers to positions in this list as it
     * was drawn in the last frame, so the click handler bounds-checks it before use.
     */
    private final List<SquadInfo> activeSquads = new ArrayList<>();
    /**
     * Pushed in by updateStats; the balance bar draws manaRegen minus totalCost.
     */
    private float totalCost = 0;
    private float manaRegen = 0;
    private int totalUnits = 0;
    /**
     * Most recently constructed screen; the static update methods write into it and do nothing
     * while it is null.
     */
    private static PavaneScreen INSTANCE = null;
    public static PavaneScreen getInstance() { return INSTANCE; }
    /**
     * Non-null while deploy mode is armed. In that mode the cursor shows a crosshair with this
     * type's name, and a left-drag over the world sends deploy packets for it.
     */
    private EntityType<?> activeDeployType = null;
    /**
     * Where the last deploy of the current drag was sent. It is reset to null when the left button
     * is released, so the next press deploys at once.
     */
    private Vec3 lastDeployPos = null;
    /**
     * Set when a reserve entry is clicked, because that click's button is still held. Drag
     * deployment waits until the button has been released once.
     */
    private boolean isWaitingForFirst = false;
    /**
     * Minimum spacing, in world units, between successive deploys within one drag.
     */
    private static final double DEPLOY_DIST = 6.0;
    private PavaneContextMenu contextMenu = null;
    /**
     * Type the open context menu acts on; it is cleared together with the menu once the menu
     * reports closed.
     */
    private EntityType<?> contextMenuTargetType = null;
    /**
     * Maps unit type to remaining count. A LinkedHashMap keeps the left panel in a stable order:
     * putting an existing key keeps its place, and new keys are appended at the end.
     */
    private final Map<EntityType<?>, Integer> reserve;
    /**
     * Recomputed on every render and reused by the click handler, so a click is tested against the
     * geometry of the last frame drawn.
     */
    private int panelW, panelH, panelY, panelPad;
    private int leftPanelX, rightPanelX;
    /**
     * Written during rendering and read by m_6375_; only entries and rows that were actually drawn
     * can be hovered.
     */
    private EntityType<?> hoveredDeployType = null;
    private int hoveredSquadIdx = -1;
    /**
     * Origin of the seconds clock passed to pulse for the animations.
     */
    private final long startTimeMs = System.currentTimeMillis();
    /**
     * Copies the given map so that later updateReserve calls never write into the caller's map. It
     * registers this screen as INSTANCE and seeds the squad list from the pending client state, so
     * the right panel has content before the first updateSquads arrives.
     */
    public PavaneScreen(Map<EntityType<?>, Integer> reserve) {
        super(Component.m_237115_("message.arcanaconcept.pavane_defunts.screen_title"), null);
        this.reserve = new LinkedHashMap<>(reserve);
        INSTANCE = this;
        this.activeSquads.addAll(PavaneClientState.getPendingSquads());
    }
    @Override
    protected float getWidthFactor() { return 1.0f; }

    @Override
    protected float getHeightFactor() { return 1.0f; }
    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }
    /**
     * Sets the count for a type, adding it at the end of the panel order if it is new.
     */
    public static void updateReserve(EntityType<?> type, int newCount) {
        if (INSTANCE != null) INSTANCE.reserve.put(type, newCount);
    }
    public static void updateStats(float totalCost, float manaRegen, int totalUnits) {
        if (INSTANCE != null) {
            INSTANCE.totalCost = totalCost;
            INSTANCE.manaRegen = manaRegen;
            INSTANCE.totalUnits = totalUnits;
        }
    }
    /**
     * An empty list makes the right panel show the no-troops message.
     */
    public static void updateSquads(List<SquadInfo> squads) {
        if (INSTANCE != null) {
            INSTANCE.activeSquads.clear();
            INSTANCE.activeSquads.addAll(squads);
        }
    }
    @Override
    protected void renderArcana(GuiGraphics g, ArcanaScreen.ArcanaContext c, int mx, int my, float pt) {
        float time = (System.currentTimeMillis() - startTimeMs) / 1000f;
        panelW = c.sw(0.160f);
        panelH = c.sh(0.750f);
        panelY = (c.screenH - panelH) / 2;
        leftPanelX = c.sw(0.010f);
        // Mirrors the left panel's margin, so both panels sit the same distance from their screen
        // edges.
        rightPanelX = c.screenW - leftPanelX - panelW;
        // Padding never drops below 6 however small the context padding is.
        panelPad = Math.max(6, c.padding);
        g.m_280509_(leftPanelX, panelY, leftPanelX + panelW, panelY + panelH, 0x00000000);
        // Dim the full-height strips behind the two panels, reaching slightly past their inner
        // edges.
        g.m_280509_(0, 0, leftPanelX + panelW + c.sw(0.005f), c.screenH, 0x33_00_00_00);
        g.m_280509_(rightPanelX - c.sw(0.005f), 0, c.screenW, c.screenH, 0x33_00_00_00);
        renderLeftPanel(g, c, mx, my, time);
        renderRightPanel(g, c, mx, my, time);
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
                // The balance bar and mana ring are hidden only for an isArkheRoot player while
                // the multiplayer-mode config is off.
                boolean hideStats = data.isArkheRoot && !ArcanaConfig.IS_MULTIPLAYER_MODE.get();
                if (!hideStats) {
                    renderManaBalanceBar(g, c);
                    renderManaCircle(g, c, time);
                }
            });
        }
        renderDeploymentCursor(g, c, mx, my);
        // A menu that reports closed is discarded here along with its target type, so the next
        // right-click builds a fresh one.
        if (contextMenu != null) {
            if (contextMenu.isOpen()) contextMenu.render(g, c, mx, my);
            else { contextMenu = null; contextMenuTargetType = null; }
        }
        // Runs last each frame, so it sees this frame's panel bounds. It polls the button state
        // directly instead of relying on mouse events, which is how holding and dragging keeps
        // deploying.
        handleDeployDrag(mx, my);
    }
    private void renderLeftPanel(GuiGraphics g, ArcanaScreen.ArcanaContext c, int mx, int my, float time) {
        int x = leftPanelX, iX = x + panelPad, iW = panelW - panelPad * 2;
        fillRoundRect(g, c, x, panelY, panelW, panelH, 6, 0xCC_0D_0D_1A);
        strokeRoundRect(g, c, x, panelY, panelW, panelH, 6, 0xFF_3A_2A_6E);
        int y = panelY + panelPad;
        drawTextCentered(g, c, Component.m_237115_("gui.arcanaconcept.pavane.reserve").getString(), x + panelW / 2, y, 0xFF_D0_A0_FF);
        y += textHeight(c) + panelPad / 2;
        g.m_280509_(iX, y, iX + iW, y + 1, 0x88_3A_2A_6E);
        y += panelPad;
        // Reset each frame. Only a non-empty entry under the cursor sets it, so empty entries can
        // never be armed or right-clicked.
        hoveredDeployType = null;
        // The dissolve button's height and position are repeated in m_6375_. Both places must
        // change together, or clicks will miss the drawn button.
        int confirmH = 24;
        int confirmY = panelY + panelH - panelPad - confirmH;
        int btnH = Math.max(22, c.sh(0.038f));
        for (var entry : reserve.entrySet()) {
            // The loop stops at the first entry that would overlap the dissolve button; that entry
            // and the ones after it are neither drawn nor clickable.
            if (y + btnH > confirmY - panelPad) break;
            EntityType<?> type = entry.getKey();
            int count = entry.getValue();
            boolean empty = count <= 0;
            boolean active = type == activeDeployType;
            boolean hover = !empty && isOverRect(mx, my, iX, y, iW, btnH);
            if (hover) hoveredDeployType = type;
            // Colour priority: empty wins over active, and active wins over hover.
            int base = empty ? 0x55_22_22_22 : active ? 0xCC_5A_1A_9E : hover ? 0xCC_2A_1A_5E : 0xCC_1A_1A_3E;
            int bord = active ? 0xFF_AA_66_FF : hover ? 0xFF_77_55_CC : 0xFF_3A_2A_6E;
            fillRoundRect(g, c, iX, y, iW, btnH, 4, base);
            strokeRoundRect(g, c, iX, y, iW, btnH, 4, bord);
            String name = type.m_20676_().getString();
            int nCol = empty ? 0xFF_55_55_55 : active ? 0xFF_CC_AA_FF : 0xFF_DD_DD_DD;
            int tY = y + (btnH - textHeight(c)) / 2;
            drawText(g, c, name, iX + panelPad, tY, nCol);
            String cStr = "×" + count;
            // A count of two or fewer is tinted as running low.
            int cCol = empty ? 0xFF_44_44_44 : count <= 2 ? 0xFF_FF_66_44 : 0xFF_88_CC_FF;
            int cW = textWidth(c, cStr);
            drawText(g, c, cStr, iX + iW - cW - panelPad, tY, cCol);
            if (active) {
                float pulse = pulse(time, 1.2f) * 0.35f + 0.15f;
                strokeRoundRect(g, c, iX - 1, y - 1, iW + 2, btnH + 2, 5, withAlpha(0xFF_AA_66_FF, pulse));
            }
            y += btnH + panelPad / 2;
        }
        boolean cHov = isOverRect(mx, my, iX, confirmY, iW, confirmH);
        fillRoundRect(g, c, iX, confirmY, iW, confirmH, 4, cHov ? 0xCC_5A_0A_0A : 0xCC_2A_0A_0A);
        strokeRoundRect(g, c, iX, confirmY, iW, confirmH, 4, cHov ? 0xFF_FF_44_44 : 0xFF_88_22_22);
        int cTxtY = confirmY + (confirmH - textHeight(c)) / 2;
        drawTextCentered(g, c, Component.m_237115_("gui.arcanaconcept.pavane.dissolve").getString(), iX + iW / 2, cTxtY, cHov ? 0xFF_FF_66_66 : 0xFF_AA_44_44);
    }
    private void renderRightPanel(GuiGraphics g, ArcanaScreen.ArcanaContext c, int mx, int my, float time) {
        int x = rightPanelX, iX = x + panelPad, iW = panelW - panelPad * 2;
        fillRoundRect(g, c, x, panelY, panelW, panelH, 6, 0xCC_0D_0D_1A);
        strokeRoundRect(g, c, x, panelY, panelW, panelH, 6, 0xFF_2A_3A_6E);
        int y = panelY + panelPad;
        drawTextCentered(g, c, Component.m_237115_("gui.arcanaconcept.pavane.army").getString(), x + panelW / 2, y, 0xFF_80_C0_FF);
        y += textHeight(c) + panelPad / 2;
        g.m_280509_(iX, y, iX + iW, y + 1, 0x88_2A_3A_6E);
        y += panelPad;
        // Reset each frame, like hoveredDeployType, so a stale row index never survives a frame in
        // which the cursor left the rows.
        hoveredSquadIdx = -1;
        int rowH = Math.max(20, c.sh(0.035f));
        if (activeSquads.isEmpty()) {
            drawTextCentered(g, c, Component.m_237115_("gui.arcanaconcept.pavane.no_troops").getString(), x + panelW / 2, y + rowH, 0xFF_44_55_66);
            drawTextCentered(g, c, Component.m_237115_("gui.arcanaconcept.pavane.no_troops_2").getString(), x + panelW / 2, y + rowH + textHeight(c) + 2, 0xFF_44_55_66);
        } else {
            int i = 0;
            // Rows stop at the panel's bottom padding; squads beyond that point are not shown and
            // cannot be clicked.
            while (i < activeSquads.size() && y + rowH <= panelY + panelH - panelPad) {
                var sq = activeSquads.get(i);
                boolean hov = isOverRect(mx, my, iX, y, iW, rowH);
                boolean sel = sq.selected();
                if (hov) hoveredSquadIdx = i;
                // A row that is both selected and hovered gets its own brighter fill.
                int rowBg = sel && hov ? 0xCC_3A_2A_7E : sel ? 0xCC_2A_1A_6E : hov ? 0xCC_1A_1A_4E : 0xCC_11_11_30;
                int rowBd = sel ? 0xFF_88_66_FF : hov ? 0xFF_44_55_99 : 0xFF_22_22_44;
                fillRoundRect(g, c, iX, y, iW, rowH, 3, rowBg);
                strokeRoundRect(g, c, iX, y, iW, rowH, 3, rowBd);
                if (sel) {
                    float pulse = pulse(time, 0.8f) * 0.5f + 0.5f;
                    g.m_280509_(iX, y + 2, iX + 3, y + rowH - 2, withAlpha(0xFF_AA_88_FF, pulse));
                }
                int txtY = y + (rowH - textHeight(c)) / 2;
                // Selected rows shift their text right by 4 so it clears the 3-wide pulsing marker
                // drawn at the row's left edge.
                int xOff = iX + panelPad + (sel ? 4 : 0);
                drawText(g, c, sq.type().m_20676_().getString(), xOff, txtY, sel ? 0xFF_CC_AA_FF : 0xFF_BB_BB_BB);
                int barW = iW / 3;
                int barH = 3;
                int barX = iX + iW - barW - panelPad;
                int barY = txtY + textHeight(c) / 2;
                g.m_280509_(barX, barY, barX + barW, barY + barH, 0x44_FF_FF_FF);
                // The bar turns red at two units or fewer.
                int barCol = sq.count() <= 2 ? 0xFF_FF_44_44 : 0xFF_44_CC_88;
                // The fill shows the units left out of a full squad of the type.
                int units = SummonUnitConfig.getConfigFor(sq.type()).unitsPerSquad();
                // With barW 30, unitsPerSquad 5 and count 3, the fill is 30*3/5 = 18. A count
                // above 5 is capped, so the fill never exceeds barW. Multiplying before dividing
                // keeps integer division from flooring the ratio to zero.
                g.m_280509_(barX, barY, barX + barW * Math.min(sq.count(), units) / units, barY + barH, barCol);
                y += rowH + 3;
                i++;
            }
        }
    }
    private void renderManaBalanceBar(GuiGraphics g, ArcanaScreen.ArcanaContext c) {
        int w = c.sw(0.22f), h = 10, x = (c.screenW - w) / 2, y = c.sh(0.025f), mid = x + w / 2;
        // Worked example: regen 10 and cost 15 give bal -5, scl 15 and prog -0.33. prog is clamped
        // to [-1, 1], and when both values are zero scl is 0, so prog stays 0 and nothing is
        // filled.
        float bal = manaRegen - totalCost, scl = Math.max(manaRegen, totalCost), prog = scl > 0 ? Math.max(-1, Math.min(1, bal / scl)) : 0;
        fillRoundRect(g, c, x - 1, y - 1, w + 2, h + 2, 3, 0xFF_10_10_10);
        fillRoundRect(g, c, x, y, w, h, 2, 0xFF_30_30_30);
        g.m_280509_(mid - 1, y - 2, mid + 1, y + h + 2, 0xFF_FF_FF_FF);
        // A positive balance fills green to the right of the midline and a negative one fills red
        // to the left. With w 220 and prog -0.33, fw is 36 left of mid.
        if (prog > 0) { int fw = (int)(prog * (w / 2f)); g.m_280509_(mid, y + 1, mid + fw, y + h - 1, 0xFF_4C_AF_50); }
        else if (prog < 0) { int fw = (int)(Math.abs(prog) * (w / 2f)); g.m_280509_(mid - fw, y + 1, mid, y + h - 1, 0xFF_F4_43_36); }
    }
    private void renderManaCircle(GuiGraphics g, ArcanaScreen.ArcanaContext c, float time) {
        // Mana fraction; it is 0 when maxMana is not positive, so no arc is drawn.
        float pct = ClientMagicStats.maxMana > 0 ? ClientMagicStats.mana / ClientMagicStats.maxMana : 0;
        int r = Math.max(24, c.sh(0.040f));
        float thick = 8.0f;
        int margin = c.sh(0.03f);
        int centerX = c.screenW - (r + margin);
        int centerY = c.screenH - (r + margin);
        // At or below 20% the ring turns red, and integrity 0.25 triggers the blink and jitter in
        // drawSmoothArc.
        int color = pct > 0.2f ? 0xFF_00_E5_FF : 0xFF_FF_33_33;
        float integrity = pct > 0.2f ? 1.0f : 0.25f;
        // Full background track drawn first, with integrity 1 so it never jitters or blinks.
        drawSmoothArc(g, centerX, centerY, r, thick, 1.0f, 0x44_22_22_22, 1.0f);
        drawSmoothArc(g, centerX, centerY, r, thick, pct, color, integrity);
    }
    private void drawSmoothArc(GuiGraphics g, int cx, int cy, float r, float t, float prog, int color, float integrity) {
        // Zero or negative progress draws nothing.
        if (prog <= 0) return;
        // Below 0.3 integrity, the colour is forced to pure red in every other 250 ms window, so
        // it blinks twice a second.
        if (integrity < 0.3f && (System.currentTimeMillis() / 250) % 2 == 0) color = 0xFF_FF_00_00;
        Matrix4f mat = g.m_280168_().m_85850_().m_252922_();
        float a = (color >> 24 & 255) / 255f, rOff = (color >> 16 & 255) / 255f, gOff = (color >> 8 & 255) / 255f, bOff = (color & 255) / 255f;
        // Integrity 0.25 gives a jitter of 2.25, so each step is offset by up to ±1.125 on each
        // axis, re-rolled every frame.
        float jitter = (1.0f - integrity) * 3.0f;
        float rIn = r - t / 2.0f, rOut = r + t / 2.0f;
        // After the draw, the lines that follow turn depth test and culling back on and blending
        // off.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // Each loop step emits an inner vertex and then an outer one, so each consecutive pair of
        // steps forms one quad of the ring.
        buf.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
        int segs = 90;
        // With 90 segments, prog 0.5 gives end 45: steps 0 through 45 emit 46 pairs covering 180
        // degrees. prog 1 gives 91 pairs, ending at 270 degrees, which meets the start. Drawing
        // starts at -90 degrees, which is the top because screen y grows downward, and proceeds
        // clockwise.
        int end = Math.round(segs * Mth.m_14036_(prog, 0, 1));
        for (int i = 0; i <= end; i++) {
            float deg = -90.0f + (360.0f / segs) * i;
            float rad = (float) Math.toRadians(deg);
            float cos = Mth.m_14089_(rad), sin = Mth.m_14031_(rad);
            // The inner and outer vertex of a step share one offset, so the ring wobbles without
            // its thickness changing.
            float xJit = integrity < 1.0f ? (float)((Math.random() - 0.5) * jitter) : 0;
            float yJit = integrity < 1.0f ? (float)((Math.random() - 0.5) * jitter) : 0;
            buf.m_252986_(mat, cx + cos * rIn + xJit, cy + sin * rIn + yJit, 0).m_85950_(rOff, gOff, bOff, a).m_5752_();
            buf.m_252986_(mat, cx + cos * rOut + xJit, cy + sin * rOut + yJit, 0).m_85950_(rOff, gOff, bOff, a).m_5752_();
        }
        tess.m_85914_();
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Drawn only in deploy mode: a crosshair at the cursor, with the type's name above and to the
     * right.
     */
    private void renderDeploymentCursor(GuiGraphics g, ArcanaScreen.ArcanaContext c, int mx, int my) {
        if (activeDeployType == null) return;
        int s = 7, color = 0xCC_AA_66_FF;
        g.m_280509_(mx - s, my, mx + s + 1, my + 1, color);
        g.m_280509_(mx, my - s, mx + 1, my + s + 1, color);
        String label = "» " + activeDeployType.m_20676_().getString();
        drawText(g, c, label, mx + 10, my - textHeight(c) - 2, 0xFF_AA_88_FF);
    }

    /* ─── INPUT & DRAG DÉPLOIEMENT ──────────────────────────────── */
    private void handleDeployDrag(int mx, int my) {
        if (activeDeployType == null) return;
        boolean leftHeld = GLFW.glfwGetMouseButton(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // On the first frame the button is seen released, the wait ends and that frame does
        // nothing more.
        if (isWaitingForFirst && !leftHeld) { isWaitingForFirst = false; return; }
        // While the cursor is over either panel, a held button sends nothing and keeps
        // lastDeployPos, so the spacing rule still applies when the drag leaves the panel.
        boolean inUI = isOverRect(mx, my, leftPanelX, panelY, panelW, panelH) || isOverRect(mx, my, rightPanelX, panelY, panelW, panelH);
        if (!isWaitingForFirst && leftHeld && !inUI) {
            Vec3 target = getMouseTargetInWorld();
            if (target == null) return;
            // The first deploy of a drag has no previous position and goes out at once. After
            // that, a new deploy is sent only once the target lies farther than DEPLOY_DIST from
            // the last one. The count check reads the local reserve copy kept by updateReserve.
            if (lastDeployPos == null || target.m_82554_(lastDeployPos) > DEPLOY_DIST) {
                int avail = reserve.getOrDefault(activeDeployType, 0);
                if (avail > 0) {
                    ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneDeploy(activeDeployType, target));
                    // Advances only when a packet was actually sent.
                    lastDeployPos = target;
                }
            }
        } else if (!leftHeld) lastDeployPos = null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Scales the raw coordinates by the ctx factors into the space the panel fields were
        // computed in.
        int screenMx = (int)(mouseX * ctx.scaleX), screenMy = (int)(mouseY * ctx.scaleY);
        // While a menu is open, it receives every click and nothing below it runs.
        if (contextMenu != null && contextMenu.isOpen()) { contextMenu.onClick(screenMx, screenMy, ctx); return true; }
        if (isOverRect(screenMx, screenMy, leftPanelX, panelY, panelW, panelH)) {
            int iX = leftPanelX + panelPad, iW = panelW - panelPad * 2;
            int cH = 24, cY = panelY + panelH - panelPad - cH;
            // Sends the stop packet and then closes the screen, which also runs the deactivation
            // in m_7379_.
            if (isOverRect(screenMx, screenMy, iX, cY, iW, cH)) { ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneStop()); m_7379_(); return true; }
            if (hoveredDeployType != null) {
                // A left click arms deploy mode; isWaitingForFirst keeps this same press from
                // deploying on the next frame.
                if (button == 0) { activeDeployType = hoveredDeployType; isWaitingForFirst = true; }
                else if (button == 1) ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneSelectType(hoveredDeployType));
                return true;
            }
            // Clicks anywhere else in the panel are consumed so they never reach the world
            // handling below.
            return true;
        }
        if (isOverRect(screenMx, screenMy, rightPanelX, panelY, panelW, panelH)) {
            // The bounds check guards against the list having been replaced by updateSquads since
            // the last frame.
            if (hoveredSquadIdx >= 0 && hoveredSquadIdx < activeSquads.size()) {
                EntityType<?> type = activeSquads.get(hoveredSquadIdx).type();
                if (button == 0) ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneSelectType(type));
                else if (button == 1) openContextMenu(screenMx, screenMy, type);
            }
            return true;
        }
        Vec3 worldTarget = getMouseTargetInWorld();
        if (worldTarget == null) return false;
        // In deploy mode a left click sends no order, because deploys come from handleDeployDrag.
        if (button == 0) { if (activeDeployType == null) ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneOrder(worldTarget)); }
        else if (button == 1) {
            // A right click first cancels deploy mode. Only when deploy mode is off does it open a
            // menu, and then for the first selected squad in list order.
            if (activeDeployType != null) {
                activeDeployType = null;
            } else {
                EntityType<?> selType = activeSquads.stream()
                        .filter(SquadInfo::selected)
                        .map(SquadInfo::type)
                        .findFirst()
                        .orElse(null);
                if (selType != null) openContextMenu(screenMx, screenMy, selType);
            }
        }
        else if (button == 2) ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneSelect(worldTarget, false));
        return false;
    }

    /**
     * Each action captures type in its lambda, so it targets that type even if the selection
     * changes while the menu is open.
     */
    private void openContextMenu(int mx, int my, EntityType<?> type) {
        contextMenuTargetType = type; contextMenu = new PavaneContextMenu(mx, my);
        contextMenu.addAction(Component.m_237115_("gui.arcanaconcept.pavane.action.abandon").getString(), 0xFF_FF_44_44, () -> { ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneSquadOrder(type, PacketPavaneSquadOrder.Order.ABANDON)); });
        contextMenu.addAction(Component.m_237115_("gui.arcanaconcept.pavane.action.defensive").getString(), 0xFF_44_AA_FF, () -> { ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneSquadOrder(type, PacketPavaneSquadOrder.Order.DEFENSIVE)); });
        contextMenu.addAction(Component.m_237115_("gui.arcanaconcept.pavane.action.hold").getString(), 0xFF_FF_AA_00, () -> { ArcanaNetwork.CHANNEL.sendToServer(new PacketPavaneSquadOrder(type, PacketPavaneSquadOrder.Order.HOLD_POSITION)); });
    }

    /**
     * Scrolling is always reported as handled.
     */
    @Override public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) { return true; }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // E and Escape return false before super sees them, so super's handling of those keys
        // never runs on this screen.
        if (keyCode == GLFW.GLFW_KEY_E) return false;
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) return false;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
    @Override public void m_7379_() {
        // Signaler la désactivation au client
        PavaneClientState.setActive(false, null);
        super.m_7379_();
    }

    /**
     * Returns null when there is no level or player, or when the ray hits no block within 150
     * units.
     */
    private Vec3 getMouseTargetInWorld() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
        double mouseX = mc.f_91067_.m_91589_(), mouseY = mc.f_91067_.m_91594_();
        int width = mc.m_91268_().m_85441_(), height = mc.m_91268_().m_85442_();
        Camera camera = mc.f_91063_.m_109153_();
        Vec3 camPos = camera.m_90583_();
        // Tangent of half the option angle, taken in degrees.
        double tanFov = Math.tan(Math.toRadians(mc.f_91066_.m_231837_().m_231551_() * 0.5));
        double aspect = (double) width / height;
        // Maps the cursor to [-1, 1] on each axis. At the window centre both are 0 and the ray
        // follows the view vector. At the right edge nx is 1, and the offset along right is
        // aspect*tanFov, negated. Mouse y grows downward, so the top edge gives ny -1.
        double nx = (2.0 * mouseX / width) - 1.0, ny = (2.0 * mouseY / height) - 1.0;
        Vector3f view = new Vector3f(0, 0, 1).rotate(camera.m_253121_());
        Vector3f right = new Vector3f(1, 0, 0).rotate(camera.m_253121_());
        Vector3f up = new Vector3f(0, 1, 0).rotate(camera.m_253121_());
        Vector3f rayDir = new Vector3f(view).add(new Vector3f(right).mul((float)(-nx * aspect * tanFov)))
                .add(new Vector3f(up).mul((float)(-ny * tanFov)));
        Vec3 dir = new Vec3(rayDir.x(), rayDir.y(), rayDir.z()).m_82541_();
        Vec3 end = camPos.m_82549_(dir.m_82490_(150.0));
        // Uses visual block shapes, ignores fluids, and passes the player as the context entity.
        ClipContext context = new ClipContext(camPos, end, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, mc.f_91074_);
        HitResult hit = mc.f_91073_.m_45547_(context);
        return hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : null;
    }
    /**
     * count is compared against the type's unitsPerSquad for the fill bar, and selected drives the
     * row highlight and which type a world right-click targets.
     */
    public record SquadInfo(EntityType<?> type, int count, boolean selected) {}
}
