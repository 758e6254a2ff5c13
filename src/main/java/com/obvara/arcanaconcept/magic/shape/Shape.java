package com.obvara.arcanaconcept.magic.shape;

import com.obvara.arcanaconcept.magic.render.RenderContext;

/**
 * An outline in the local XZ plane. One instance is shared by every clone of a node, so shapes
 * keep no state. progress (0..1) is the share of the outline drawn.
 */
public interface Shape {
    void render(RenderContext ctx, float time, float progress);

    /**
     * Draws the outline of a regular polygon whose corners lie on the radius, the first corner on
     * +X, going round until the given share of its perimeter is drawn.
     */
    static void drawLoop(RenderContext ctx, int corners, float radius, float progress) {
        if (corners < 2 || progress <= 0) return;
        float drawn = Math.min(progress, 1.0f) * corners; // in edges
        double step = 2.0 * Math.PI / corners;
        for (int i = 0; i < corners && i < drawn; i++) {
            float part = Math.min(1.0f, drawn - i);
            float x1 = (float) Math.cos(i * step) * radius;
            float z1 = (float) Math.sin(i * step) * radius;
            float x2 = (float) Math.cos((i + 1) * step) * radius;
            float z2 = (float) Math.sin((i + 1) * step) * radius;
            ctx.line(x1, 0, z1, x1 + (x2 - x1) * part, 0, z1 + (z2 - z1) * part);
        }
    }
}
