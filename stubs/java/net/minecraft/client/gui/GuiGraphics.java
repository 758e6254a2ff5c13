// Stand-in for Minecraft/Forge class net.minecraft.client.gui.GuiGraphics, written for this mod (not the real thing).
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/**
 * Paints GUI drawing calls into a BufferedImage. Coordinates are GUI units, transformed by the
 * pose stack and then by the GUI scale (one GUI unit = guiScale pixels of the image). The shader
 * colour (RenderSystem.setShaderColor) multiplies everything drawn.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private static boolean awtTextFailed;
    private static final java.awt.Font[] GLYPH_FONTS = new java.awt.Font[4];

    private final Minecraft minecraft;
    private final Graphics2D g;
    private final double guiScale;
    private final PoseStack pose = new PoseStack();

    /** Host: paint into this image, guiScale image pixels per GUI unit. */
    public GuiGraphics(Minecraft minecraft, BufferedImage image, double guiScale) {
        this.minecraft = minecraft;
        this.g = image.createGraphics();
        this.guiScale = guiScale;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setComposite(AlphaComposite.SrcOver);
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** flush: nothing is batched. */
    public void m_280262_() {
    }

    private void usePose() {
        Matrix4f m = pose.m_85850_().m_252922_();
        AffineTransform t = new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
        t.preConcatenate(AffineTransform.getScaleInstance(guiScale, guiScale));
        g.setTransform(t);
    }

    /** ARGB multiplied by the shader colour. */
    private static Color tinted(int argb) {
        float[] s = RenderSystem.m_157197_();
        int a = Math.round(((argb >>> 24) & 0xFF) * clamp01(s[3]));
        int r = Math.round(((argb >> 16) & 0xFF) * clamp01(s[0]));
        int gr = Math.round(((argb >> 8) & 0xFF) * clamp01(s[1]));
        int b = Math.round((argb & 0xFF) * clamp01(s[2]));
        return new Color(r, gr, b, a);
    }

    private static float clamp01(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    // ---------------------------------------------------------------- fills

    /** fill(x1, y1, x2, y2, argb); the corners may come in any order. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color);
    }

    private void fill(float x1, float y1, float x2, float y2, int color) {
        if (x2 <= x1 || y2 <= y1) return;
        usePose();
        g.setColor(tinted(color));
        g.fill(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
    }

    /** renderOutline: a one-unit frame inside the box. */
    public void m_280637_(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    // ---------------------------------------------------------------- text

    /** drawString(font, text, x, y, colour, shadow); returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawText(font, text, x, y, color, shadow);
    }

    /** drawString with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return drawText(font, text, x, y, color, true);
    }

    /** drawString(font, component, x, y, colour, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawText(font, text.getStyledString(), x, y, color, shadow);
    }

    /** drawCenteredString(font, text, centreX, y, colour), with shadow */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        drawText(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawCenteredString(font, component, centreX, y, colour), with shadow */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String styled = text.getStyledString();
        drawText(font, styled, x - font.m_92895_(styled) / 2, y, color, true);
    }

    /** drawWordWrap: lines of at most width, one line height apart, no shadow. */
    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        for (String line : font.wrap(text.getStyledString(), width)) {
            drawText(font, line, x, y, color, false);
            y += font.f_92710_;
        }
    }

    /** renderTooltip(font, component, mouseX, mouseY): a dark box beside the cursor. */
    public void m_280557_(Font font, Component text, int x, int y) {
        String styled = text.getStyledString();
        int w = font.m_92895_(styled);
        int left = x + 12;
        int top = y - 12;
        fill(left - 3, top - 3, left + w + 3, top + 8 + 3, 0xF0100010);
        m_280637_(left - 3, top - 3, w + 6, 8 + 6, 0x505000FF);
        drawText(font, styled, left, top, 0xFFFFFFFF, true);
    }

    private int drawText(Font font, String text, int x, int y, int color, boolean shadow) {
        // As Minecraft's font does, a colour with no alpha bits set is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) {
            int shadowColor = ((color & 0xFCFCFC) >> 2) | (color & 0xFF000000);
            drawRun(text, x + 1, y + 1, shadowColor, true);
        }
        drawRun(text, x, y, color, false);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** Draws one line, each visible character in its 6-unit cell; § codes change colour and style. */
    private void drawRun(String text, int x, int y, int baseColor, boolean shadowPass) {
        usePose();
        int color = baseColor;
        boolean bold = false;
        boolean italic = false;
        int cx = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == Font.SECTION && i + 1 < text.length()) {
                ChatFormatting f = ChatFormatting.getByCode(text.charAt(++i));
                if (f == null) continue;
                if (f == ChatFormatting.RESET) {
                    color = baseColor;
                    bold = false;
                    italic = false;
                } else if (f.isColor()) {
                    int rgb = f.getColor();
                    if (shadowPass) rgb = (rgb & 0xFCFCFC) >> 2;
                    color = (baseColor & 0xFF000000) | rgb;
                    bold = false;
                    italic = false;
                } else if (f == ChatFormatting.BOLD) {
                    bold = true;
                } else if (f == ChatFormatting.ITALIC) {
                    italic = true;
                }
                continue;
            }
            if (c == '\n') continue;
            if (c != ' ') drawGlyph(c, cx, y, color, bold, italic);
            cx += Font.CHAR_WIDTH;
        }
    }

    private void drawGlyph(char c, int x, int y, int color, boolean bold, boolean italic) {
        g.setColor(tinted(color));
        if (!awtTextFailed) {
            try {
                int style = (bold ? java.awt.Font.BOLD : 0) | (italic ? java.awt.Font.ITALIC : 0);
                if (GLYPH_FONTS[style] == null) GLYPH_FONTS[style] = new java.awt.Font(java.awt.Font.MONOSPACED, style, 9);
                g.setFont(GLYPH_FONTS[style]);
                g.drawString(String.valueOf(c), x, y + 7);
                return;
            } catch (Throwable t) {
                // No usable system font: glyphs become plain boxes from now on.
                awtTextFailed = true;
            }
        }
        g.fill(new Rectangle2D.Float(x, y, 5, 7));
    }

    // ---------------------------------------------------------------- textures and items

    /**
     * blit(texture, x, y, u, v, width, height, textureWidth, textureHeight): the region (u, v, w, h)
     * of a texture declared textureWidth x textureHeight, drawn at (x, y). A texture missing from
     * the resources draws nothing.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        BufferedImage img = texture(texture);
        if (img == null || width <= 0 || height <= 0) return;
        double sx = img.getWidth() / (double) textureWidth;
        double sy = img.getHeight() / (double) textureHeight;
        int sx1 = (int) Math.round(u * sx);
        int sy1 = (int) Math.round(v * sy);
        int sx2 = (int) Math.round((u + width) * sx);
        int sy2 = (int) Math.round((v + height) * sy);
        float[] s = RenderSystem.m_157197_();
        BufferedImage src = img;
        if (s[0] != 1f || s[1] != 1f || s[2] != 1f || s[3] != 1f) {
            src = new RescaleOp(new float[] {clamp01(s[0]), clamp01(s[1]), clamp01(s[2]), clamp01(s[3])},
                    new float[4], null).filter(img, null);
        }
        usePose();
        g.drawImage(src, x, y, x + width, y + height, sx1, sy1, sx2, sy2, null);
    }

    private BufferedImage texture(ResourceLocation location) {
        return TEXTURES.computeIfAbsent(location, loc -> {
            Optional<Resource> res = minecraft.m_91098_().m_213713_(loc);
            if (res.isEmpty()) return Optional.empty();
            try (InputStream in = res.get().m_215507_()) {
                BufferedImage read = ImageIO.read(in);
                if (read == null) return Optional.empty();
                BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D ig = argb.createGraphics();
                ig.drawImage(read, 0, 0, null);
                ig.dispose();
                return Optional.of(argb);
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    /**
     * renderItem: a 16x16 icon. Items have no textures here, so the icon is a square coloured from
     * the item's name, with the first letter of the name (after "rune_") on it.
     */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        String name = String.valueOf(stack.m_41720_());
        String shortName = name.startsWith("rune_") ? name.substring(5) : name;
        float hue = (name.hashCode() & 0xFFFF) / 65535f;
        int rgb = Color.HSBtoRGB(hue, 0.55f, 0.85f) & 0xFFFFFF;
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        m_280637_(x + 1, y + 1, 14, 14, 0xFF202020);
        if (!shortName.isEmpty()) {
            drawRun(String.valueOf(Character.toUpperCase(shortName.charAt(0))), x + 5, y + 4, 0xFFFFFFFF, false);
        }
    }

    // ---------------------------------------------------------------- immediate-mode batches

    /**
     * Host: paints a finished Tesselator batch whose positions are already in GUI units (the mod
     * passes the pose matrix with each vertex). Each primitive takes its last vertex's colour.
     */
    public void drawBuffer(BufferBuilder buffer) {
        List<BufferBuilder.Vertex> v = buffer.vertices();
        g.setTransform(AffineTransform.getScaleInstance(guiScale, guiScale));
        switch (buffer.mode()) {
            case TRIANGLE_STRIP -> {
                for (int i = 2; i < v.size(); i++) triangle(v.get(i - 2), v.get(i - 1), v.get(i));
            }
            case TRIANGLE_FAN -> {
                for (int i = 2; i < v.size(); i++) triangle(v.get(0), v.get(i - 1), v.get(i));
            }
            case QUADS -> {
                for (int i = 0; i + 3 < v.size(); i += 4) {
                    Path2D.Float quad = new Path2D.Float();
                    quad.moveTo(v.get(i).x(), v.get(i).y());
                    for (int k = 1; k < 4; k++) quad.lineTo(v.get(i + k).x(), v.get(i + k).y());
                    quad.closePath();
                    g.setColor(tinted(v.get(i + 3).argb()));
                    g.fill(quad);
                }
            }
            case LINES -> {
                for (int i = 0; i + 1 < v.size(); i += 2) {
                    g.setColor(tinted(v.get(i + 1).argb()));
                    g.draw(new Line2D.Float(v.get(i).x(), v.get(i).y(), v.get(i + 1).x(), v.get(i + 1).y()));
                }
            }
        }
    }

    private void triangle(BufferBuilder.Vertex a, BufferBuilder.Vertex b, BufferBuilder.Vertex c) {
        Path2D.Float tri = new Path2D.Float();
        tri.moveTo(a.x(), a.y());
        tri.lineTo(b.x(), b.y());
        tri.lineTo(c.x(), c.y());
        tri.closePath();
        g.setColor(tinted(c.argb()));
        g.fill(tri);
    }
}
