/*
 * Rotates a PoseStack about a fixed unit axis at render time and leaves the Node untouched, since
 * apply does nothing.
 */
package com.obvara.arcanaconcept.magic.anim;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obvara.arcanaconcept.magic.core.Node;

import org.joml.Quaternionf;

public class RotateAxisAnimation implements Animation {
    private final float speed;
    private final float axisX, axisY, axisZ;

    public RotateAxisAnimation(float speed, float x, float y, float z) {
        this.speed = speed;
        float len = (float)Math.sqrt(x * x + y * y + z * z);
        // A zero-length axis cannot be normalized, so it falls back to Y; (3, 0, 4) becomes (0.6,
        // 0, 0.8).
        if (len == 0) {
            this.axisX = 0; this.axisY = 1; this.axisZ = 0; // Default Y
        } else {
            this.axisX = x / len;
            this.axisY = y / len;
            this.axisZ = z / len;
        }
    }

    @Override
    public void apply(Node node, float time) {
        // Ne fait rien ici, l'application se fera au moment du rendu via la PoseStack
    }

    public void applyToPoseStack(PoseStack pose, float time, float rotOffset) {
        // The angle is in degrees; time 10, offset 2 and speed 3 give 36.
        float angle = (time + rotOffset) * speed;
        pose.m_252781_(new Quaternionf().fromAxisAngleDeg(axisX, axisY, axisZ, angle));
    }
}
