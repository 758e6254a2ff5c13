/*
 * Expands the children of a repeat block into count copies, each shifted by one more step in
 * rotation and position. The parser calls generateClones once when the block closes. render then
 * draws only the resulting children, without pushing a transform or drawing this node's own shape,
 * colour or animations.
 */
package com.obvara.arcanaconcept.magic.core;

import com.obvara.arcanaconcept.magic.render.RenderContext;

import java.util.ArrayList;
import java.util.List;

public class RepeatNode extends Node {
    private final int count;
    private final float stepRot;
    private final float stepX, stepY, stepZ;
    private final List<Node> templates = new ArrayList<>();

    public RepeatNode(int count, float rot, float x, float y, float z) {
        this.count = count;
        this.stepRot = rot;
        this.stepX = x;
        this.stepY = y;
        this.stepZ = z;
    }

    @Override
    public void render(RenderContext ctx, float time) {
        for(Node child : children) {
            child.render(ctx, time);
        }
    }

    public void generateClones() {
        // The children present now become the templates, and clearing the list first makes the
        // clones replace them rather than add to them. For count=3 and rot=120, the copies of each
        // template get rotation +0, +120 and +240 and timeOffset 0, 0.1 and 0.2. A count of zero
        // or less leaves no children.
        List<Node> templates = new ArrayList<>(children);
        children.clear();

        for (int i = 0; i < count; i++) {
            for (Node template : templates) {
                Node clone = copyNode(template);

                clone.rotation += i * stepRot;
                clone.x += i * stepX;
                clone.y += i * stepY;
                clone.z += i * stepZ;

                clone.timeOffset = i * 0.1f;

                children.add(clone);
            }
        }
    }

    /**
     * Shape and Animation objects are shared with the original, and only the list holding the
     * animations is new; children are copied recursively. timeOffset, rotationOffset and
     * drawProgress are not copied and take the Node defaults.
     */
    private Node copyNode(Node original) {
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
