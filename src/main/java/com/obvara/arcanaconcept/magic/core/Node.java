/*
 * Draws one node of the parsed tree and then its children, all between a push and a pop of the
 * render context, so each child starts from its parent's transform and the parent's state is
 * restored afterwards. Animations run first each frame and may change the fields read after them.
 */
package com.obvara.arcanaconcept.magic.core;

import com.mojang.math.Axis;
import com.obvara.arcanaconcept.magic.anim.Animation;
import com.obvara.arcanaconcept.magic.anim.RotateAxisAnimation;
import com.obvara.arcanaconcept.magic.render.RenderContext;
import com.obvara.arcanaconcept.magic.shape.Shape;

import java.util.ArrayList;
import java.util.List;

public class Node {
    public Shape shape;
    public List<Animation> animations = new ArrayList<>();
    public List<Node> children = new ArrayList<>();

    public float r = 0.2f, g = 0.8f, b = 1.0f, a = 1.0f;
    public float x = 0, y = 0, z = 0;
    public float rotation = 0;
    public float rotationOffset = 0;
    public float scale = 1.0f;
    public float timeOffset = 0.0f;
    public float pitch = 0.0f;

    public float drawProgress = 1.0f;

    public void render(RenderContext ctx, float time) {
        ctx.push();
        // Cleared every frame before the animations run, so an offset from the previous frame does
        // not carry over.
        this.rotationOffset = 0;

        for (Animation anim : animations) anim.apply(this, time);

        ctx.setColor(r, g, b, a);
        ctx.rotate(rotation + rotationOffset);
        ctx.translate(x, y, z);

        if (this.pitch != 0) {
            ctx.getPoseStack().m_252781_(Axis.f_252403_.m_252977_(this.pitch));
        }

        ctx.scale(this.scale);

        // Besides apply above, each RotateAxisAnimation also acts here directly on the pose stack,
        // after scaling, with this node's timeOffset, so repeated clones start out of step.
        for (Animation anim : animations) {
            if (anim instanceof RotateAxisAnimation) {
                ((RotateAxisAnimation)anim).applyToPoseStack(ctx.getPoseStack(), time, timeOffset);
            }
        }

        if (shape != null) {
            shape.render(ctx, time, this.drawProgress);
        }

        for (Node child : children) {
            child.render(ctx, time);
        }
        ctx.pop();
    }
}
