package com.obvara.arcanaconcept.magic.spell.cost;

import com.obvara.arcanaconcept.magic.MagicData;

import net.minecraft.world.entity.player.Player;

/**
 * Computes its MP cost from the spell's rank via {@link MagicData#getFibCost}.
 */
public record RankBasedCMCost(int rank) implements CMCost {
    /**
     * Ignores the caster, so a given rank always yields the same cost for everyone.
     */
    @Override
    public float getCost(Player caster) {
        // The rank is passed through unchanged and is not range-checked here.
        return MagicData.getFibCost(rank);
    }
}
