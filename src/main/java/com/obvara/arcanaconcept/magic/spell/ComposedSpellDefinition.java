package com.obvara.arcanaconcept.magic.spell;

import java.util.List;

/**
 * A spell cast over several sequences, one step after another. Step 0 opens the incantation.
 */
public record ComposedSpellDefinition(String spellId, List<IncantationStep> steps) {
    public ComposedSpellDefinition {
        steps = List.copyOf(steps);
    }

    public IncantationStep step(int index) {
        return steps.get(index);
    }
}
