/*
 * Builds layered copies of a stack block's children, each layer higher, more twisted and scaled by
 * a further power of the taper. As with repeat, generateClones runs once when the parser reaches
 * the block's "}". render draws only the clones and ignores this node's own shape, colour,
 * transform and animations.
 */
package com.obvara.arcanaconcept.magic.core;

import com.obvara.arcanaconcept.magic.render.RenderContext;

import java.util.ArrayList;
import java.util.List;

public class StackNode extends Node {
    private final int count;
    private final float height;
    private final float twist;
    private final float taper;

    public StackNode(int count, float height, float twist, float taper) {
        this.count = count;
        this.height = height;
        this.twist = twist;
        this.taper = taper;
    }

    @Override
    public void render(RenderContext ctx, float time) {
        for (Node child : children) {
            child.render(ctx, time);
        }
    }

    public void generateClones() {
        // Layer i of each template gets y + i*h, rotation + i*twist and scale times taper^i. With
        // count=3, h=0.5, twist=15 and taper=0.8, the layers sit at y 0, 0.5 and 1.0, are turned
        // by 0, 15 and 30, and are scaled by 1, 0.8 and 0.64. Unlike repeat, timeOffset stays at
        // its default.
        List<Node> templates = new ArrayList<>(children);
        children.clear();

        for (int i = 0; i < count; i++) {
            for (Node template : templates) {
                Node clone = copyNode(template);

                clone.y += i * height;
                clone.rotation += i * twist;

                float currentScale = (float) Math.pow(taper, i);
                clone.scale *= currentScale;

                children.add(clone);
            }
        }
    }

    /**
     * Shares shape and animations with the original in the same way as RepeatNode.copyNode, and
     * copies children recursively.
     */
    public Node copyNode(Node original) {
        Node copy = new Node();
        copy.shape = original.shape;
        copy.animations = new ArrayList<>(original.animations);
        copy.r = original.r;
        copy.g = original.g;
        copy.b = original.b;
        copy.a = original.a;
        copy.x = original.x;
        copy.y = original.y;
        copy.z = original.z;
        copy.rotation = original.rotation;
        copy.pitch = original.pitch;
        copy.scale = original.scale;

        for (Node child : original.children) {
            copy.children.add(copyNode(child));
        }
        return copy;
    }
}
