package com.obvara.arcanaconcept.magic.spell;

import com.obvara.arcanaconcept.magic.spell.cost.CMCost;

import net.minecraft.world.entity.player.Player;

/**
 * A spell cast in one sequence. rank feeds the wheel's level preview; cmCost and manaCost are
 * what CastResolver charges after the effect succeeds.
 */
public record SimpleSpellDefinition(String spellId, RuneSequence sequence, int rank, CMCost cmCost,
                                    float manaCost, Effect effect) {

    @FunctionalInterface
    public interface Effect {
        CastOutcome execute(Player player);
    }
}
