package com.obvara.arcanaconcept.magic.spell.cost;

import net.minecraft.world.entity.player.Player;

/**
 * Describes the MP drained from a player when a spell is cast.
 */
@FunctionalInterface
public interface CMCost {
    /**
     * Called once per cast with the caster, so an implementation may price the same spell
     * differently per player. The result is in MP.
     */
    float getCost(Player caster);
}
