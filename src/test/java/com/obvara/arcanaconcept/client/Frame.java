/*
 * Renders the open screen once into an image the size of the window. Each overridden draw method
 * records its string, component text, item or textured blit, then passes the call to GuiGraphics.
 * Tests call of() after running launcher lines, then query the texts, items and blits lists.
 */
package com.obvara.arcanaconcept.client;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** One frame of the open screen, drawn as the client draws it, noting the texts, items and textures drawn. */
final class Frame extends GuiGraphics {
    record Drawn(String text, int color) {
    }

    /**
     * Kept in draw order, so find() returns the earliest match.
     */
    final List<Drawn> texts = new ArrayList<>();
    final List<String> items = new ArrayList<>();
    final List<String> blits = new ArrayList<>();

    private Frame(Minecraft mc) {
        super(mc, new BufferedImage(mc.m_91268_().m_85441_(), mc.m_91268_().m_85442_(), BufferedImage.TYPE_INT_ARGB),
                mc.m_91268_().m_85449_());
    }

    static Frame of() {
        Minecraft mc = Minecraft.m_91087_();
        Frame frame = new Frame(mc);
        // The current screen is read with no null check, so a screen must be open. The mouse's GUI
        // position is cast to int and the partial tick is 1.0, so hover effects follow the last
        // "move".
        mc.f_91080_.m_88315_(frame, (int) mc.f_91067_.guiX(), (int) mc.f_91067_.guiY(), 1.0f);
        return frame;
    }

    /** The first text drawn that contains part, or null. */
    Drawn find(String part) {
        return texts.stream().filter(d -> d.text.contains(part)).findFirst().orElse(null);
    }

    boolean has(String part) {
        return find(part) != null;
    }

    /** The alpha byte part was drawn with (0xFF for the focused layer of a grimoire page). */
    int alpha(String part) {
        // The unsigned shift turns an alpha of 0xFF into 255 rather than -1. The text must have
        // been drawn, because find() returns null otherwise.
        return find(part).color >>> 24;
    }

    List<String> lines() {
        return texts.stream().map(Drawn::text).toList();
    }

    private void note(String text, int color) {
        texts.add(new Drawn(text, color));
    }

    @Override
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        note(text, color);
        return super.m_280056_(font, text, x, y, color, shadow);
    }

    @Override
    public int m_280488_(Font font, String text, int x, int y, int color) {
        note(text, color);
        return super.m_280488_(font, text, x, y, color);
    }

    @Override
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        // Components are recorded as their getString() text, so has() and find() match on that
        // string.
        note(text.getString(), color);
        return super.m_280614_(font, text, x, y, color, shadow);
    }

    @Override
    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        note(text.getString(), color);
        super.m_280554_(font, text, x, y, width, color);
    }

    @Override
    public void m_280480_(ItemStack stack, int x, int y) {
        // Recorded with String.valueOf, so GrimoireScreenTest can compare it to the recipe mapped
        // the same way.
        items.add(String.valueOf(stack.m_41720_()));
        super.m_280480_(stack, x, y);
    }

    @Override
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        // Keeps only the texture path and the drawn size, for example
        // "textures/gui/grimoire_ouvert.png 683x384". The namespace, position and UV are dropped.
        blits.add(texture.getPath() + " " + width + "x" + height);
        super.m_280163_(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }
}
