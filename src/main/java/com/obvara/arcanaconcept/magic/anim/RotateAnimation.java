package com.obvara.arcanaconcept.magic.anim;

import com.obvara.arcanaconcept.magic.core.Node;

public class RotateAnimation implements Animation {
    private final float speed;

    public RotateAnimation(float speed) {
        this.speed = speed;
    }

    /**
     * Overwritten, not accumulated, e.g. speed 2 at time 90 gives 180.
     */
    @Override
    public void apply(Node node, float time) {
        // Met à jour la valeur brute de rotation en fonction du temps et de la vitesse
        node.rotation = time * speed;
    }
}
