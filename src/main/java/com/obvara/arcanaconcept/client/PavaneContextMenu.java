/*
 * A radial context menu centred on a fixed screen point, with one ring slice per registered
 * action. The menu starts open, and closing is one-way: nothing reopens it. render computes every
 * size from the screen height, stores the slice under the mouse, draws the slices, their labels
 * and a centre disc with a cross. onClick acts on the hover index stored by the last render call,
 * so render must run before a click is handled. Slices are filled by splitting them into triangles
 * and drawing one-pixel-tall rows.
 */
package com.obvara.arcanaconcept.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Menu contextuel radial style Pavane —
 * pétales polygonaux disposés en dartboard autour d'un cercle central.
 * Chaque pétale est rempli par scanline de trapèzes.
 */
@OnlyIn(Dist.CLIENT)
public class PavaneContextMenu {

    /**
     * The alpha byte of color is discarded and replaced by withAlpha, so only its low 24 bits
     * matter.
     */
    public record MenuAction(String label, int color, Runnable callback) {}

    private final List<MenuAction> actions = new ArrayList<>();
    private final int cx, cy;
    private boolean open = true;
    /**
     * Written only by render and read by onClick; -1 means the mouse is over no slice.
     */
    private int hoveredIndex = -1;

    private static final float INNER_RATIO  = 0.035f;
    private static final float OUTER_RATIO  = 0.11f;
    private static final float LABEL_RATIO  = 0.08f;
    private static final float FONT_RATIO   = 0.018f;
    private static final int   SEGMENTS     = 64;
    private static final float GAP_DEG      = 3f;

    public PavaneContextMenu(int cx, int cy) {
        this.cx = cx;
        this.cy = cy;
    }

    public void addAction(String label, int color, Runnable callback) {
        actions.add(new MenuAction(label, color, callback));
    }

    public boolean isOpen() { return open; }
    public void close() { open = false; }

    // ── Rendu ─────────────────────────────────────────────────────────────────

    public void render(GuiGraphics g, ArcanaScreen.ArcanaContext ctx, int mx, int my) {
        // With no actions, nothing is drawn and hoveredIndex keeps its previous value.
        if (!open || actions.isEmpty()) return;

        // Example with screenH = 480: innerR = 16, outerR = 52, labelR = 38 and fontSize = 8.64 /
        // 8 = 1.08.
        int innerR  = (int)(ctx.screenH * INNER_RATIO);
        int outerR  = (int)(ctx.screenH * OUTER_RATIO);
        int labelR  = (int)(ctx.screenH * LABEL_RATIO);
        float targetTextH = ctx.screenH * FONT_RATIO;
        float fontSize    = targetTextH / 8f;

        int n = actions.size();
        float sliceDeg = 360f / n;

        hoveredIndex = getHoveredIndex(mx, my, innerR, outerR);

        for (int i = 0; i < n; i++) {
            MenuAction action = actions.get(i);
            boolean hovered = (i == hoveredIndex);

            // Angles grow clockwise because screen y points down, so -90 is straight up and slice
            // 0 starts at the top. With n = 4, slice 0 covers -88.5 to -1.5, and the 3-degree gaps
            // sit on the axes.
            float startDeg = i * sliceDeg - 90f + GAP_DEG * 0.5f;
            float endDeg   = startDeg + sliceDeg - GAP_DEG;
            float midDeg   = (startDeg + endDeg) / 2f;

            // Rayon extérieur avec expansion si hover
            int outerRi = hovered ? outerR + (int)(ctx.screenH * 0.006f) : outerR;

            // Couleurs
            int fillColor  = hovered ? withAlpha(action.color(), 0.85f) : withAlpha(action.color(), 0.45f);
            // withAlpha floors the value, so 0.85 gives alpha 216, 0.45 gives 114 and 0.60 gives
            // 153.
            int rimColor   = hovered ? withAlpha(action.color(), 1.00f) : withAlpha(action.color(), 0.60f);

            drawSlice(g, cx, cy, innerR, outerRi, startDeg, endDeg, fillColor);
            drawSliceRim(g, cx, cy, innerR, outerRi, startDeg, endDeg, rimColor);

            // Label
            float labelAngle = (float) Math.toRadians(midDeg);
            // Labels sit on the mid-angle at labelR. With labelR = 38 and a mid-angle of -45, this
            // gives (cx + 26, cy - 26).
            int lx = cx + (int)(Math.cos(labelAngle) * labelR);
            int ly = cy + (int)(Math.sin(labelAngle) * labelR);
            int textColor = hovered ? 0xFFFFFFFF : 0xFFCCCCCC;
            String label = action.label();
            Font font = Minecraft.m_91087_().f_91062_;
            // The scaled width and height are halved below so that the text is centred on (lx, ly)
            // rather than starting there.
            int tw = (int)(font.m_92895_(label) * fontSize);
            // Hauteur de ligne de la police vanilla
            int th = (int)(9f * fontSize);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(lx - tw / 2f, ly - th / 2f, 0f);
            g.m_280168_().m_85841_(fontSize, fontSize, 1f);
            g.m_280056_(font, label, 0, 0, textColor, true);
            g.m_280168_().m_85849_();
        }

        // Cercle central
        drawFilledCircle(g, cx, cy, innerR - 2, 0xCC0D0D1A);
        // The disc uses innerR - 2, leaving a two-pixel ring between the centre and the inner edge
        // of the slices.
        drawCircleOutline(g, cx, cy, innerR - 2, 0xFF3A2A6E);

        // Croix centrale — rouge si hover
        boolean centerHovered = distSq(mx, my, cx, cy) < (long)(innerR - 2) * (innerR - 2);
        int crossColor = centerHovered ? 0xFFFF6666 : 0xFF886688;
        // The cross arm is at least 4 pixels. For example, 480 * 0.005 = 2.4 truncates to 2, so
        // the arm is 4.
        int cs = Math.max(4, (int)(ctx.screenH * 0.005f));
        g.m_280509_(cx - cs, cy,      cx + cs + 1, cy + 1,      crossColor);
        g.m_280509_(cx,      cy - cs, cx + 1,      cy + cs + 1, crossColor);
    }

    // ── Clic ──────────────────────────────────────────────────────────────────

    public boolean onClick(int mx, int my, ArcanaScreen.ArcanaContext ctx) {
        // Once the menu is open, every click is consumed (true), including one in a gap between
        // slices inside the ring, which leaves the menu open.
        if (!open) return false;
        int innerR  = (int)(ctx.screenH * INNER_RATIO);
        int outerR  = (int)(ctx.screenH * OUTER_RATIO);

        // The centre test uses the same innerR - 2 radius as the drawn disc, so a click there only
        // closes the menu.
        if (distSq(mx, my, cx, cy) < (long)(innerR - 2) * (innerR - 2)) {
            close(); return true;
        }
        if (hoveredIndex >= 0) {
            actions.get(hoveredIndex).callback().run();
            close(); return true;
        }
        // A click beyond outerR closes the menu without running any callback.
        if (distSq(mx, my, cx, cy) > (long)(outerR) * outerR) {
            close(); return true;
        }
        return true;
    }

    // ── Hit test ──────────────────────────────────────────────────────────────

    private int getHoveredIndex(int mx, int my, int innerR, int outerR) {
        if (actions.isEmpty()) return -1;
        double dist = Math.sqrt(distSq(mx, my, cx, cy));
        // The accepted radius extends 6% beyond outerR, wider than the drawn hover growth, so
        // clicks just outside a slice's edge still select it.
        if (dist < innerR || dist > outerR + outerR * 0.06) return -1;

        double angle = Math.toDegrees(Math.atan2(my - cy, mx - cx));
        // Adding 90 moves the zero angle to straight up, matching the -90 offset used in render. A
        // mouse directly right of centre gives 90, which falls in the gap between slice 0 (1.5 to
        // 88.5) and slice 1 (91.5 to 178.5) when n = 4.
        angle = angle + 90.0;
        if (angle < 0) angle += 360.0;

        int n = actions.size();
        float sliceDeg = 360f / n;

        for (int i = 0; i < n; i++) {
            float start = i * sliceDeg + GAP_DEG * 0.5f;
            float end   = start + sliceDeg - GAP_DEG;
            // After the shift, the angle lies in [0, 360), so the modulo changes nothing in that
            // range.
            float a = (float)(angle % 360.0);
            if (a >= start && a < end) return i;
        }
        return -1;
    }

    private double distSq(int x1, int y1, int x2, int y2) {
        double dx = x1-x2, dy = y1-y2;
        return dx*dx + dy*dy;
    }

    // ── Dessin pétale (trapèze rempli ligne par ligne) ────────────────────────

    /**
     * Remplit une tranche radiale en la découpant en trapèzes
     * tracés par scanline horizontale.
     */
    private void drawSlice(GuiGraphics g, int cx, int cy, int innerR, int outerR,
                            float startDeg, float endDeg, int color) {
        // There is one segment per 1/64 of a full turn, with a floor of 12. An 87-degree slice
        // gets 15 segments, and a 42-degree slice gets 12.
        int steps = Math.max(12, (int)((endDeg - startDeg) / 360f * SEGMENTS));
        for (int s = 0; s < steps; s++) {
            double a0 = Math.toRadians(startDeg + (endDeg - startDeg) * ((double)s / steps));
            double a1 = Math.toRadians(startDeg + (endDeg - startDeg) * ((double)(s+1) / steps));

            int ix0 = cx + (int)(Math.cos(a0) * innerR);
            int iy0 = cy + (int)(Math.sin(a0) * innerR);
            int ix1 = cx + (int)(Math.cos(a1) * innerR);
            int iy1 = cy + (int)(Math.sin(a1) * innerR);
            int ox0 = cx + (int)(Math.cos(a0) * outerR);
            int oy0 = cy + (int)(Math.sin(a0) * outerR);
            int ox1 = cx + (int)(Math.cos(a1) * outerR);
            int oy1 = cy + (int)(Math.sin(a1) * outerR);

            // Each segment is the quadrilateral between two neighbouring angles on the inner and
            // outer radii.
            fillTrapeze(g, ix0, iy0, ix1, iy1, ox0, oy0, ox1, oy1, color);
        }
    }

    private void drawSliceRim(GuiGraphics g, int cx, int cy, int innerR, int outerR,
                               float startDeg, float endDeg, int color) {
        // The same step count as drawSlice keeps the outline on the fill's outer vertices. The
        // inner arc is not stroked, only the outer arc and the two radial edges.
        int steps = Math.max(12, (int)((endDeg - startDeg) / 360f * SEGMENTS));
        // Arc extérieur
        for (int s = 0; s < steps; s++) {
            double a0 = Math.toRadians(startDeg + (endDeg - startDeg) * ((double)s / steps));
            double a1 = Math.toRadians(startDeg + (endDeg - startDeg) * ((double)(s+1) / steps));
            drawLine(g, cx + (int)(Math.cos(a0)*outerR), cy + (int)(Math.sin(a0)*outerR),
                        cx + (int)(Math.cos(a1)*outerR), cy + (int)(Math.sin(a1)*outerR), color);
        }
        // Bords latéraux (rayons)
        double ra = Math.toRadians(startDeg), rb = Math.toRadians(endDeg);
        drawLine(g, cx+(int)(Math.cos(ra)*innerR), cy+(int)(Math.sin(ra)*innerR),
                    cx+(int)(Math.cos(ra)*outerR), cy+(int)(Math.sin(ra)*outerR), color);
        drawLine(g, cx+(int)(Math.cos(rb)*innerR), cy+(int)(Math.sin(rb)*innerR),
                    cx+(int)(Math.cos(rb)*outerR), cy+(int)(Math.sin(rb)*outerR), color);
    }

    /** Remplit un trapèze par scanline horizontale. */
    private void fillTrapeze(GuiGraphics g,
                              int ix0, int iy0, int ix1, int iy1,
                              int ox0, int oy0, int ox1, int oy1,
                              int color) {
        // Deux triangles : (inner0, outer0, outer1) et (inner0, inner1, outer1)
        fillTriangle(g, ix0, iy0, ox0, oy0, ox1, oy1, color);
        // Both triangles share the diagonal inner0–outer1, which together covers the four corners
        // of the segment.
        fillTriangle(g, ix0, iy0, ix1, iy1, ox1, oy1, color);
    }

    /** Remplit un triangle par scanline. */
    private void fillTriangle(GuiGraphics g,
                               int x0, int y0, int x1, int y1, int x2, int y2, int color) {
        // Trier par y
        if (y0 > y1) { int t=x0; x0=x1; x1=t; t=y0; y0=y1; y1=t; }
        // These three swaps sort the vertices so that y0 <= y1 <= y2.
        if (y0 > y2) { int t=x0; x0=x2; x2=t; t=y0; y0=y2; y2=t; }
        if (y1 > y2) { int t=x1; x1=x2; x2=t; t=y1; y1=y2; y2=t; }

        int totalH = y2 - y0;
        // A triangle with all vertices on one row draws nothing.
        if (totalH == 0) return;

        for (int y = y0; y <= y2; y++) {
            boolean secondHalf = y >= y1;
            int segH = secondHalf ? (y2 - y1) : (y1 - y0);
            // When y1 equals y2, the last row has segH 0. Forcing it to 1 gives alpha2 = 0 and
            // avoids division by zero.
            if (segH == 0) segH = 1;

            float alpha1 = (float)(y - y0) / totalH;
            float alpha2 = secondHalf ? (float)(y - y1) / segH : (float)(y - y0) / segH;

            // xa follows the long edge from vertex 0 to vertex 2. xb follows whichever short edge
            // covers row y.
            int xa = (int)(x0 + (x2 - x0) * alpha1);
            int xb = secondHalf
                ? (int)(x1 + (x2 - x1) * alpha2)
                : (int)(x0 + (x1 - x0) * alpha2);

            // The span is ordered so that the end passed to g.m_280509_ is right of the start, and
            // xb + 1 includes the last pixel.
            if (xa > xb) { int t = xa; xa = xb; xb = t; }
            g.m_280509_(xa, y, xb + 1, y + 1, color);
        }
    }

    // ── Dessin cercle (centre) ───────────────────────────────────────────────

    private void drawFilledCircle(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            // Half-width of the row at offset dy. With r = 14, the row at dy = 0 spans 29 pixels
            // and the row at dy = ±14 spans 1.
            int w = (int)Math.sqrt((double)r*r - (double)dy*dy);
            g.m_280509_(cx - w, cy + dy, cx + w + 1, cy + dy + 1, color);
        }
    }

    private void drawCircleOutline(GuiGraphics g, int cx, int cy, int r, int color) {
        // Integer midpoint circle: each step computes one point in an octant and mirrors it eight
        // ways, and the decision value d says when y must step inward.
        int x = 0, y = r, d = 3 - 2 * r;
        while (x <= y) {
            for (int[] p : new int[][]{
                {cx+x,cy+y},{cx-x,cy+y},{cx+x,cy-y},{cx-x,cy-y},
                {cx+y,cy+x},{cx-y,cy+x},{cx+y,cy-x},{cx-y,cy-x}}) {
                g.m_280509_(p[0], p[1], p[0]+1, p[1]+1, color);
            }
            if (d < 0) { d += 4*x+6; }
            else { d += 4*(x-y)+10; y--; }
            x++;
        }
    }

    private void drawLine(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
        int dx = Math.abs(x1-x0), dy = Math.abs(y1-y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
        // Integer Bresenham line: err tracks the gap from the ideal line. Each loop moves x, y or
        // both by one pixel, and the loop stops on the endpoint.
        int err = dx - dy;
        while (true) {
            g.m_280509_(x0, y0, x0+1, y0+1, color);
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2*err;
            if (e2 > -dy) { err -= dy; x0 += sx; }
            if (e2 < dx)  { err += dx; y0 += sy; }
        }
    }

    private static int withAlpha(int color, float alpha) {
        // The alpha is clamped at 255, so values above 1 stay opaque. It is placed in the top byte
        // over the colour's RGB.
        int a = Math.min(255, (int)(255 * alpha));
        return (a << 24) | (color & 0xFFFFFF);
    }
}
