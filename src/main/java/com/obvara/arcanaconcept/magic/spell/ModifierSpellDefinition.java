package com.obvara.arcanaconcept.magic.spell;

import com.obvara.arcanaconcept.magic.cast.ActiveSpellInstance;
import com.obvara.arcanaconcept.magic.cast.ActiveSpellState;
import com.obvara.arcanaconcept.magic.spell.cost.CMCost;

import java.util.Set;

import net.minecraft.world.entity.player.Player;

/**
 * A spell that alters one of the caster's active spells. It applies only to an active spell whose
 * base id is in targetableSpellIds and whose state is in acceptedStates.
 */
public record ModifierSpellDefinition(String spellId, RuneSequence sequence, Set<String> targetableSpellIds,
                                      Set<ActiveSpellState> acceptedStates, float manaCost, CMCost cmCost,
                                      Effect effect) {

    @FunctionalInterface
    public interface Effect {
        CastOutcome execute(Player player, ActiveSpellInstance target);
    }
}
