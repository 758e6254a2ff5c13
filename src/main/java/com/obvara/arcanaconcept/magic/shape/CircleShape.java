/*
 * Draws the circle as a 64-corner regular polygon through Shape.drawLoop, so a progress of 0.5
 * draws the 32 segments that start on +X.
 */
package com.obvara.arcanaconcept.magic.shape;

import com.obvara.arcanaconcept.magic.render.RenderContext;

/** A ring of the given radius, drawn as 64 segments. */
public class CircleShape implements Shape {
    private static final int SEGMENTS = 64;
    private final float radius;

    public CircleShape(float radius) {
        this.radius = radius;
    }

    @Override
    public void render(RenderContext ctx, float time, float progress) {
        Shape.drawLoop(ctx, SEGMENTS, radius, progress);
    }
}
