/*
 * Sets a node's scale to 1 plus sin(time * 0.1) times the amplitude; time 15.7 with amplitude 0.2
 * gives about 1.2.
 */
package com.obvara.arcanaconcept.magic.anim;

import com.obvara.arcanaconcept.magic.core.Node;

public class PulseAnimation implements Animation {
    private final float amplitude;

    public PulseAnimation(float amp) {
        this.amplitude = amp;
    }

    @Override
    public void apply(Node node, float time) {
        // Utilise le temps pour osciller le scale
        node.scale = 1.0f + (float)Math.sin(time * 0.1f) * amplitude;
    }
}
