package com.obvara.arcanaconcept.magic.spell;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * An ordered, immutable list of runes. Two sequences are equal when they hold the same runes in
 * the same order, so a sequence can be used as a lookup key.
 */
public record RuneSequence(List<Item> runes) {
    public RuneSequence {
        runes = List.copyOf(runes);
    }

    public static RuneSequence of(List<Item> runes) {
        return new RuneSequence(runes);
    }
}
