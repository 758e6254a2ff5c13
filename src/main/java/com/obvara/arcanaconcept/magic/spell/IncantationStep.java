package com.obvara.arcanaconcept.magic.spell;

import com.obvara.arcanaconcept.magic.spell.cost.CMCost;

/**
 * One step of a composed spell. The step is paid before its effect runs; isFinal ends the
 * incantation.
 */
public record IncantationStep(RuneSequence sequence, float manaCost, CMCost cmCost,
                              SimpleSpellDefinition.Effect effect, boolean isFinal) {}
