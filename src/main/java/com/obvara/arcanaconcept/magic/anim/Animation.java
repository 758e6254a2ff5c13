/*
 * Contract by which an effect adjusts a Node for a given time.
 */
package com.obvara.arcanaconcept.magic.anim;

import com.obvara.arcanaconcept.magic.core.Node;

public interface Animation {
    void apply(Node node, float time);
}
