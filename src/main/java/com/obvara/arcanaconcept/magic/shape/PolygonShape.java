package com.obvara.arcanaconcept.magic.shape;

import com.obvara.arcanaconcept.magic.render.RenderContext;

/** A regular polygon outline with its corners on the radius. */
public class PolygonShape implements Shape {
    private final int sides;
    private final float radius;

    public PolygonShape(int sides, float radius) {
        this.sides = sides;
        this.radius = radius;
    }

    @Override
    public void render(RenderContext ctx, float time, float progress) {
        Shape.drawLoop(ctx, sides, radius, progress);
    }
}
