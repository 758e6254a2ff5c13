/*
 * Cost that ignores the caster and always yields 0 MP.
 */
package com.obvara.arcanaconcept.magic.spell.cost;

import net.minecraft.world.entity.player.Player;

/** Zero-cost sentinel. */
public record ZeroCMCost() implements CMCost {
    @Override
    public float getCost(Player caster) { return 0F; }
}
