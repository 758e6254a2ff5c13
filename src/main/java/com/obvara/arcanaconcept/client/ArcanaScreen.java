/*
 * Base screen that draws in physical window pixels rather than in the GUI-scaled coordinate space.
 * Each frame m_88315_ rebuilds an ArcanaContext from the window size and the subclass's width and
 * height factors. It then scales the pose by the inverse of the GUI scale, converts the mouse
 * position and calls renderArcana, and only after that lets the superclass draw widgets in the
 * normal space. The protected drawing, text, texture and hit-test helpers all take real-pixel
 * coordinates and are meant to be called from renderArcana. The ctx field is null until the first
 * frame, then holds the latest frame's context, which toRealX and toRealY read.
 */
package com.obvara.arcanaconcept.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public abstract class ArcanaScreen extends Screen {

    /**
     * Screen restored by m_7379_, which Escape also routes through.
     */
    protected final Screen parent;
    /**
     * Replaced on every frame; null before the first render, so the coordinate converters fall
     * back to plain truncation.
     */
    protected ArcanaContext ctx;

    protected ArcanaScreen(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    // Override to declare window proportions — default 75% x 75%
    protected float getWidthFactor()  { return 0.75f; }
    protected float getHeightFactor() { return 0.75f; }

    /**
     * Final, so subclasses cannot skip the push, scale and pop around renderArcana; popping before
     * the super call keeps widgets in unscaled GUI coordinates.
     */
    @Override
    public final void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Compute context
        ctx = ArcanaContext.compute(this.f_96541_, getWidthFactor(), getHeightFactor());

        // Apply GUI scale compensation
        graphics.m_280168_().m_85836_();
        // Multiplying by the inverse scale makes one unit equal one window pixel, e.g. GUI scale 2
        // gives scaleX 2.0 and invScaleX 0.5.
        graphics.m_280168_().m_85841_(ctx.invScaleX, ctx.invScaleY, 1f);

        // Real mouse coordinates
        int realMouseX = (int)(mouseX * ctx.scaleX);
        // Mouse values arrive in GUI units; e.g. 100 at scale 2.0 becomes 200 real pixels,
        // truncated toward zero.
        int realMouseY = (int)(mouseY * ctx.scaleY);

        // Call subclass in real pixel space
        renderArcana(graphics, ctx, realMouseX, realMouseY, partialTick);

        // Matches the push above and must run before super renders, or widgets would inherit the
        // inverse scale.
        graphics.m_280168_().m_85849_();

        // Call super for widget rendering in MC coordinate space
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Called once per frame with the pose already scaled, so every coordinate, the mouse included,
     * is in real pixels; ctx is the same object as the field.
     */
    protected abstract void renderArcana(GuiGraphics g, ArcanaContext ctx,
                                         int mouseX, int mouseY, float partialTick);

    @Override
    public void m_7379_() {
        // Goes back to the screen that opened this one, not straight to the game.
        this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape is consumed here so it goes through m_7379_ and returns to the parent.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { m_7379_(); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Converts a GUI-space value, such as one from a mouse callback that is not converted, into
     * real pixels; before the first frame it only truncates.
     */
    protected int toRealX(double mcX) { return ctx != null ? (int)(mcX * ctx.scaleX) : (int)mcX; }
    protected int toRealY(double mcY) { return ctx != null ? (int)(mcY * ctx.scaleY) : (int)mcY; }

    // =========================================================================
    // DRAWING PRIMITIVES
    // =========================================================================

    protected void fillRect(GuiGraphics g, ArcanaContext ctx, int x, int y, int w, int h, int color) {
        // Width and height become an exclusive far corner at (x+w, y+h).
        g.m_280509_(x, y, x + w, y + h, color);
    }

    /**
     * Four one-pixel bands lie along the top, bottom, left and right edges, all inside the w by h
     * box and overlapping at the corners.
     */
    protected void strokeRect(GuiGraphics g, ArcanaContext ctx, int x, int y, int w, int h, int color) {
        g.m_280509_(x, y, x + w, y + 1, color);
        g.m_280509_(x, y + h - 1, x + w, y + h, color);
        g.m_280509_(x, y, x + 1, y + h, color);
        g.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    protected void fillRoundRect(GuiGraphics g, ArcanaContext ctx, int x, int y, int w, int h, int radius, int color) {
        // A zero or negative radius falls back to a plain rectangle.
        if (radius <= 0) { fillRect(g, ctx, x, y, w, h, color); return; }
        // Radius is clamped to half the shorter side, e.g. w 40, h 10 and radius 8 give r 5.
        int r = Math.min(radius, Math.min(w, h) / 2);
        // A full-height centre band plus left and right side bands leave only the four r by r
        // corners for the quadrants.
        g.m_280509_(x + r, y, x + w - r, y + h, color);
        g.m_280509_(x, y + r, x + r, y + h - r, color);
        g.m_280509_(x + w - r, y + r, x + w, y + h - r, color);
        // Quadrant numbers are 1 upper right, 2 upper left, 3 lower left and 4 lower right, each
        // centred on the inner corner of the straight bands.
        fillCircleQuadrant(g, x + r, y + r, r, 2, color);
        fillCircleQuadrant(g, x + w - r, y + r, r, 1, color);
        fillCircleQuadrant(g, x + r, y + h - r, r, 3, color);
        fillCircleQuadrant(g, x + w - r, y + h - r, r, 4, color);
    }

    protected void strokeRoundRect(GuiGraphics g, ArcanaContext ctx, int x, int y, int w, int h, int radius, int color) {
        int r = Math.min(radius, Math.min(w, h) / 2);
        g.m_280509_(x + r, y, x + w - r, y + 1, color);
        g.m_280509_(x + r, y + h - 1, x + w - r, y + h, color);
        g.m_280509_(x, y + r, x + 1, y + h - r, color);
        g.m_280509_(x + w - 1, y + r, x + w, y + h - r, color);
        // Angles run with y pointing down, so 180 to 270 is the top-left corner; right and bottom
        // centres sit one pixel in, so arcs meet the last row and column the straight edges use.
        drawCircleArc(g, x + r, y + r, r, 180, 270, color);
        drawCircleArc(g, x + w - 1 - r, y + r, r, 270, 360, color);
        drawCircleArc(g, x + r, y + h - 1 - r, r, 90, 180, color);
        drawCircleArc(g, x + w - 1 - r, y + h - 1 - r, r, 0, 90, color);
    }

    /**
     * Scanline fill: row dy spans plus or minus floor(sqrt(r² − dy²)), e.g. r 5 and dy 3 give w 4,
     * covering cx−4 through cx+4.
     */
    protected void fillCircle(GuiGraphics g, ArcanaContext ctx, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            // Squares are taken in double, so large radii do not overflow int.
            int w = (int) Math.sqrt((double) r * r - (double) dy * dy);
            g.m_280509_(cx - w, cy + dy, cx + w + 1, cy + dy + 1, color);
        }
    }

    protected void strokeCircle(GuiGraphics g, ArcanaContext ctx, int cx, int cy, int r, int color) {
        drawCircleOutlineImpl(g, cx, cy, r, color);
    }

    /**
     * For each dy from 0 to r it draws one row of width w on one side of cx; upper quadrants go up
     * from cy, lower ones start at cy−1 and go down, and a quad outside 1 to 4 draws nothing.
     */
    private void fillCircleQuadrant(GuiGraphics g, int cx, int cy, int r, int quad, int color) {
        for (int dy = 0; dy <= r; dy++) {
            int w = (int) Math.sqrt((double) r * r - (double) dy * dy);
            int qy = (quad == 1 || quad == 2) ? cy - dy : cy + dy - 1;
            switch (quad) {
                case 1 -> g.m_280509_(cx, qy, cx + w, qy + 1, color);
                case 2 -> g.m_280509_(cx - w, qy, cx, qy + 1, color);
                case 3 -> g.m_280509_(cx - w, qy, cx, qy + 1, color);
                case 4 -> g.m_280509_(cx, qy, cx + w, qy + 1, color);
            }
        }
    }

    protected void drawLine(GuiGraphics g, ArcanaContext ctx, int x0, int y0, int x1, int y1, int color) {
        drawLineImpl(g, x0, y0, x1, y1, color);
    }

    /**
     * Walks the line in float steps, alternating dash and gap lengths and drawing only the dashes;
     * the last piece is clipped to len, e.g. length 10, dash 4 and gap 2 give dashes over 0–4 and
     * 6–10.
     */
    protected void drawDashedLine(GuiGraphics g, ArcanaContext ctx, int x0, int y0, int x1, int y1, int dash, int gap, int color) {
        float dx = x1 - x0, dy = y1 - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Anything shorter than one pixel, zero length included, draws nothing, which also keeps
        // the unit vector from dividing by zero.
        if (len < 1) return;
        float ux = dx / len, uy = dy / len;
        float pos = 0;
        boolean drawing = true;
        while (pos < len) {
            float segLen = drawing ? dash : gap;
            float end = Math.min(pos + segLen, len);
            if (drawing)
                drawLineImpl(g, x0 + (int)(ux * pos), y0 + (int)(uy * pos),
                        x0 + (int)(ux * end), y0 + (int)(uy * end), color);
            pos = end;
            drawing = !drawing;
        }
    }

    // =========================================================================
    // TEXT
    // =========================================================================

    protected void drawText(GuiGraphics g, ArcanaContext ctx, String text, int x, int y, int color) {
        drawText(g, ctx, text, x, y, color, ctx.fontScale);
    }

    /**
     * Translating before scaling pivots the scale at (x, y), so the text origin stays put whatever
     * the scale.
     */
    protected void drawText(GuiGraphics g, ArcanaContext ctx, String text, int x, int y, int color, float scale) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        g.m_280056_(this.f_96547_, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    protected void drawTextCentered(GuiGraphics g, ArcanaContext ctx, String text, int x, int y, int color) {
        drawTextCentered(g, ctx, text, x, y, color, ctx.fontScale);
    }

    protected void drawTextCentered(GuiGraphics g, ArcanaContext ctx, String text, int x, int y, int color, float scale) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        // The offset is half the unscaled width inside the scaled space, so the text stays centred
        // on x at any scale.
        g.m_280056_(this.f_96547_, text, -this.f_96547_.m_92895_(text) / 2, 0, color, false);
        g.m_280168_().m_85849_();
    }

    protected void drawWordWrap(GuiGraphics g, ArcanaContext ctx, Component text, int x, int y, int maxWidth, int color) {
        drawWordWrap(g, ctx, text, x, y, maxWidth, color, ctx.fontScale);
    }

    protected void drawWordWrap(GuiGraphics g, ArcanaContext ctx, Component text, int x, int y, int maxWidth, int color, float scale) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        // maxWidth is in real pixels and is divided by scale to give the wrap width in the scaled
        // space, e.g. 300 at scale 1.5 becomes 200.
        g.m_280554_(this.f_96547_, text, 0, 0, (int)(maxWidth / scale), color);
        g.m_280168_().m_85849_();
    }

    protected int textWidth(ArcanaContext ctx, String text) { return textWidth(ctx, text, ctx.fontScale); }
    /**
     * Scaled and truncated, so it matches what drawText produces at the same scale.
     */
    protected int textWidth(ArcanaContext ctx, String text, float scale) { return (int)(this.f_96547_.m_92895_(text) * scale); }
    protected int textHeight(ArcanaContext ctx) { return textHeight(ctx, ctx.fontScale); }
    /**
     * Multiplies the font's f_92710_ value by scale and truncates it.
     */
    protected int textHeight(ArcanaContext ctx, float scale) { return (int)(this.f_96547_.f_92710_ * scale); }

    // =========================================================================
    // TEXTURES & ITEMS
    // =========================================================================

    protected void drawItemScaled(GuiGraphics g, ArcanaContext ctx, ItemStack stack, int x, int y, float scale) {
        if (stack.m_41619_()) return;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);
        g.m_280480_(stack, 0, 0);
        g.m_280168_().m_85849_();
    }

    protected void drawTexture(GuiGraphics g, ArcanaContext ctx, ResourceLocation tex, int x, int y, int w, int h) {
        // Passing w and h as both region and texture size maps the whole image onto the w by h
        // rectangle.
        g.m_280163_(tex, x, y, 0, 0, w, h, w, h);
    }

    protected void drawTextureAlpha(GuiGraphics g, ArcanaContext ctx, ResourceLocation tex, int x, int y, int w, int h, float alpha) {
        // Shader colour is global render state, so it is set back to opaque white afterwards;
        // otherwise later draws would keep the alpha.
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        g.m_280163_(tex, x, y, 0, 0, w, h, w, h);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    // =========================================================================
    // UTILITIES
    // =========================================================================

    protected boolean isOverRect(int mx, int my, int x, int y, int w, int h) {
        // Both edges are inclusive.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    protected boolean isOverCircle(int mx, int my, int cx, int cy, int r) {
        int dx = mx - cx, dy = my - cy;
        // Compares squared distances, so no square root is needed and points exactly on the rim
        // count as inside.
        return dx * dx + dy * dy <= r * r;
    }

    /**
     * Scales the existing alpha rather than replacing it: 0x80FFFFFF with 0.5 gives alpha 0x40; a
     * negative alpha gives 0, and the result is capped at 255.
     */
    protected static int withAlpha(int color, float alpha) {
        int a = Math.min(255, (int)(((color >> 24) & 0xFF) * Math.max(0f, alpha)));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    protected static int lerpColor(int a, int b, float t) {
        // t is clamped to 0..1 and each ARGB channel is interpolated on its own and truncated,
        // e.g. halfway from 0xFF000000 to 0xFF0000FF gives blue 127.
        t = Math.max(0f, Math.min(1f, t));
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF, aa = (a >> 24) & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF, ba = (b >> 24) & 0xFF;
        return ((int)(aa + (ba - aa) * t) << 24) | ((int)(ar + (br - ar) * t) << 16) |
                ((int)(ag + (bg - ag) * t) << 8)  | (int)(ab + (bb - ab) * t);
    }

    protected static float lerp(float a, float b, float t) {
        return a + (b - a) * Math.max(0f, Math.min(1f, t));
    }

    protected static float pulse(float elapsed, float periodSeconds) {
        // Maps a sine to 0..1, starting at 0.5 when elapsed is 0 and peaking a quarter period
        // later, e.g. period 2 and elapsed 0.5 give 1.
        return (float)(Math.sin(elapsed * 2.0 * Math.PI / periodSeconds) * 0.5 + 0.5);
    }

    // =========================================================================
    // INTERNALS
    // =========================================================================

    private void drawLineImpl(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
        // Integer Bresenham that plots one pixel per step, both endpoints included; err tracks the
        // distance from the ideal line and decides whether x, y or both advance.
        int dx = Math.abs(x1 - x0), dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
        int err = dx - dy;
        while (true) {
            g.m_280509_(x0, y0, x0 + 1, y0 + 1, color);
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2 * err;
            if (e2 > -dy) { err -= dy; x0 += sx; }
            if (e2 < dx)  { err += dx; y0 += sy; }
        }
    }

    private void drawCircleOutlineImpl(GuiGraphics g, int cx, int cy, int r, int color) {
        // Midpoint circle: one octant is computed and mirrored eight ways, and d decides when y
        // steps inward; points on octant borders get drawn more than once.
        int x = 0, y = r, d = 3 - 2 * r;
        while (x <= y) {
            int[][] pts = {
                    {cx + x, cy + y}, {cx - x, cy + y}, {cx + x, cy - y}, {cx - x, cy - y},
                    {cx + y, cy + x}, {cx - y, cy + x}, {cx + y, cy - x}, {cx - y, cy - x}
            };
            for (int[] p : pts) g.m_280509_(p[0], p[1], p[0] + 1, p[1] + 1, color);
            if (d < 0) d += 4 * x + 6;
            else { d += 4 * (x - y) + 10; y--; }
            x++;
        }
    }

    private void drawCircleArc(GuiGraphics g, int cx, int cy, int r, int startDeg, int endDeg, int color) {
        // Approximates the arc with straight segments, twice the radius in number but never fewer
        // than 8; 0 degrees points right and 90 points down.
        int steps = Math.max(8, r * 2);
        for (int i = 0; i < steps; i++) {
            double a0 = Math.toRadians(startDeg + (endDeg - startDeg) * ((double)i / steps));
            double a1 = Math.toRadians(startDeg + (endDeg - startDeg) * ((double)(i + 1) / steps));
            int x0 = (int)(cx + Math.cos(a0) * r), y0 = (int)(cy + Math.sin(a0) * r);
            int x1 = (int)(cx + Math.cos(a1) * r), y1 = (int)(cy + Math.sin(a1) * r);
            drawLineImpl(g, x0, y0, x1, y1, color);
        }
    }

    // =========================================================================
    // ARCANA CONTEXT — single source of per-frame truth
    // =========================================================================

    public static final class ArcanaContext {

        // Actual physical dimensions
        public final int screenW, screenH;

        // MC → real pixel scale factors
        public final double scaleX, scaleY;

        // Inverse: real pixels → MC
        public final float invScaleX, invScaleY;

        // Font scale compensation: multiplier to keep text readable when downscaled
        public final float fontScale;

        // Window (the arcana, centered in screen) — in real pixels
        public final int wx, wy, ww, wh;

        // Screen center in real pixels
        public final int cx, cy;

        // Standard margin and padding (in real pixels, scale-relative)
        public final int margin;   // generic outer margin
        public final int padding;  // inner padding

        /**
         * Private, so instances come only from compute.
         */
        private ArcanaContext(int screenW, int screenH,
                              double scaleX, double scaleY,
                              float wFactor, float hFactor) {
            this.screenW = screenW;
            this.screenH = screenH;
            this.scaleX  = scaleX;
            this.scaleY  = scaleY;
            this.invScaleX = (float)(1.0 / scaleX);
            this.invScaleY = (float)(1.0 / scaleY);

            // Font scale: how much MC compresses text at gui scale > 1
            // Based on scaleY, never below 1, then scaled by the height factor
            float baseFontScale = (float) Math.max(1.0, scaleY);
            // E.g. GUI scale 2 with height factor 0.75 gives fontScale 1.5; a scale below 1 counts
            // as 1.
            this.fontScale = baseFontScale * hFactor;

            // Window dimensions from factor
            this.ww = (int)(screenW * Math.max(0.20f, Math.min(1.0f, wFactor)));
            // Factors are clamped to 0.20..1.0, e.g. 1920 wide at 0.75 gives 1440.
            this.wh = (int)(screenH * Math.max(0.20f, Math.min(1.0f, hFactor)));

            // Centered
            this.wx = (screenW - ww) / 2;
            // Centres the window, e.g. (1920 − 1440) / 2 = 240.
            this.wy = (screenH - wh) / 2;

            this.cx = screenW / 2;
            this.cy = screenH / 2;

            // Proportional margins — scale-independent ratios
            int minDim = Math.min(ww, wh);
            // Margin is 2% and padding 1% of the shorter window side, with floors of 8 and 4, e.g.
            // a side of 810 gives 16 and 8.
            this.margin  = Math.max(8, (int)(minDim * 0.02f));
            this.padding = Math.max(4, (int)(minDim * 0.01f));
        }

        /**
         * Each scale factor is the ratio of the m_85441_/m_85442_ size to the m_85445_/m_85446_
         * size on that axis, e.g. 1920 over 960 gives 2.0.
         */
        public static ArcanaContext compute(Minecraft mc, float wFactor, float hFactor) {
            Window window = mc.m_91268_();
            int realW = window.m_85441_();
            int realH = window.m_85442_();
            double sX = (double) realW / window.m_85445_();
            double sY = (double) realH / window.m_85446_();
            return new ArcanaContext(realW, realH, sX, sY, wFactor, hFactor);
        }

        // Window-relative helpers
        public int pw(float pct) { return (int)(ww * pct); }
        /**
         * pw and ph give sizes as fractions of the window with no offset, while fx and fy add the
         * window origin to give positions.
         */
        public int ph(float pct) { return (int)(wh * pct); }

        // Screen-relative helpers
        public int sw(float pct) { return (int)(screenW * pct); }
        public int sh(float pct) { return (int)(screenH * pct); }

        // Fractional position within window
        public int fx(float pct) { return wx + (int)(ww * pct); }
        public int fy(float pct) { return wy + (int)(wh * pct); }

        // Is point inside window
        public boolean isInWindow(int mx, int my) {
            // Edges are inclusive, as in isOverRect.
            return mx >= wx && mx <= wx + ww && my >= wy && my <= wy + wh;
        }
    }
}
