package com.obvara.arcanaconcept.magic.shape;

import com.obvara.arcanaconcept.magic.render.RenderContext;

/** A segment from the local origin along +X; under "repeat rot=" the copies make spokes. */
public class LineShape implements Shape {
    private final float length;

    public LineShape(float length) {
        this.length = length;
    }

    @Override
    public void render(RenderContext ctx, float time, float progress) {
        if (progress <= 0) return;
        ctx.line(0, 0, 0, length * Math.min(progress, 1.0f), 0, 0);
    }
}
