/*
 * Defines which rune may follow which. PILLARS lists six opening runes, getOptionsFor maps the
 * last chosen rune to the six runes allowed next, and ALL_RUNES_INDEX lists every registered rune.
 * Both static lists call get() on registry objects while the class initialises. The class must
 * therefore not be touched, not even through a call to getOptionsFor, until item registration has
 * finished, or initialisation fails.
 */
package com.obvara.arcanaconcept.magic;

import com.obvara.arcanaconcept.init.ModRunes;

import java.util.List;

import net.minecraft.world.item.Item;

public class ConceptPathways {

    /**
     * Immutable. Its six runes, in the same order, are the first six runes tested in
     * getOptionsFor, so each one has its own branch.
     */
    public static final List<Item> PILLARS = List.of(
            ModRunes.CONCEPT.get(),
            ModRunes.DIMENSION.get(),
            ModRunes.VECTEUR.get(),
            ModRunes.ENERGIE.get(),
            ModRunes.MATIERE.get(),
            ModRunes.INTERACTION.get()
    );

    /**
     * Compares by reference, which works because each registered Item is a single shared instance.
     * The branches test distinct runes, so their order changes only how many comparisons run, at
     * most twenty. Every path, the fallback included, returns an immutable list of exactly six
     * runes, and no branch lists its own rune.
     */
    public static List<Item> getOptionsFor(Item lastRune) {

        if (lastRune == ModRunes.CONCEPT.get()) {
            return List.of(ModRunes.ESPRIT.get(), ModRunes.NEGATION.get(), ModRunes.INTERACTION.get(), ModRunes.VECTEUR.get(), ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.DIMENSION.get()) {
            return List.of(ModRunes.TENEBRE.get(), ModRunes.EAU.get(), ModRunes.INTERACTION.get(), ModRunes.VECTEUR.get(), ModRunes.MONDE.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.VECTEUR.get()) {
            return List.of(ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get(), ModRunes.VENT.get(), ModRunes.DIMENSION.get(), ModRunes.INTERACTION.get(), ModRunes.MATIERE.get());
        }

        if (lastRune == ModRunes.ENERGIE.get()) {
            return List.of(ModRunes.ELECTRICITE.get(), ModRunes.VENT.get(), ModRunes.FEU.get(), ModRunes.DIMENSION.get(), ModRunes.INTERACTION.get(), ModRunes.GRAVITE.get());
        }

        if (lastRune == ModRunes.MATIERE.get()) {
            return List.of(ModRunes.TERRE.get(), ModRunes.EAU.get(), ModRunes.INTERACTION.get(), ModRunes.VECTEUR.get(), ModRunes.BOIS.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.INTERACTION.get()) {
            return List.of(ModRunes.ELECTRICITE.get(), ModRunes.MONDE.get(), ModRunes.LUMIERE.get(), ModRunes.DIMENSION.get(), ModRunes.ENERGIE.get(), ModRunes.AUGMENTE.get());
        }

        if (lastRune == ModRunes.ELECTRICITE.get()) {
            return List.of(ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get(), ModRunes.GRAVITE.get(), ModRunes.DIMENSION.get(), ModRunes.INTERACTION.get(), ModRunes.MATIERE.get());
        }

        if (lastRune == ModRunes.AUGMENTE.get()) {
            return List.of(ModRunes.ZONE.get(), ModRunes.VECTEUR.get(), ModRunes.ENERGIE.get(), ModRunes.MATIERE.get(), ModRunes.MONDE.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.NEGATION.get()) {
            return List.of(ModRunes.ELECTRICITE.get(), ModRunes.MONDE.get(), ModRunes.GRAVITE.get(), ModRunes.VECTEUR.get(), ModRunes.INTERACTION.get(), ModRunes.MATIERE.get());
        }

        // COSMOS appears in no other list, the fallback included.
        if (lastRune == ModRunes.MONDE.get()) {
            return List.of(ModRunes.VECTEUR.get(), ModRunes.COSMOS.get(), ModRunes.ENERGIE.get(), ModRunes.DIMENSION.get(), ModRunes.ESPRIT.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.ESPRIT.get()) {
            return List.of(ModRunes.TERRE.get(), ModRunes.LUMIERE.get(), ModRunes.VIE.get(), ModRunes.MORT.get(), ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.FEU.get()) {
            return List.of(ModRunes.ZONE.get(), ModRunes.DIMENSION.get(), ModRunes.ENERGIE.get(), ModRunes.MATIERE.get(), ModRunes.VECTEUR.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.TERRE.get()) {
            return List.of(ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get(), ModRunes.GRAVITE.get(), ModRunes.DIMENSION.get(), ModRunes.INTERACTION.get(), ModRunes.MONDE.get());
        }

        if (lastRune == ModRunes.COSMOS.get()) {
            return List.of(ModRunes.TENEBRE.get(), ModRunes.LUMIERE.get(), ModRunes.VIE.get(), ModRunes.GRAVITE.get(), ModRunes.NEGATION.get(), ModRunes.DIMINUE.get());
        }

        // Returns the same six runes as the NEGATION branch.
        if (lastRune == ModRunes.MORT.get()) {
            return List.of(ModRunes.ELECTRICITE.get(), ModRunes.MONDE.get(), ModRunes.GRAVITE.get(), ModRunes.VECTEUR.get(), ModRunes.INTERACTION.get(), ModRunes.MATIERE.get());
        }

        if (lastRune == ModRunes.BOIS.get()) {
            return List.of(ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get(), ModRunes.ZONE.get(), ModRunes.DIMENSION.get(), ModRunes.INTERACTION.get(), ModRunes.MONDE.get());
        }

        if (lastRune == ModRunes.ZONE.get()) {
            return List.of(ModRunes.VIE.get(), ModRunes.DIMINUE.get(), ModRunes.GRAVITE.get(), ModRunes.DIMENSION.get(), ModRunes.INTERACTION.get(), ModRunes.MONDE.get());
        }

        // Returns the same list as the ESPRIT branch.
        if (lastRune == ModRunes.TENEBRE.get()) {
            return List.of(ModRunes.TERRE.get(), ModRunes.LUMIERE.get(), ModRunes.VIE.get(), ModRunes.MORT.get(), ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get());
        }

        if (lastRune == ModRunes.GRAVITE.get()) {
            return List.of(ModRunes.ELECTRICITE.get(), ModRunes.MONDE.get(), ModRunes.AUGMENTE.get(), ModRunes.VECTEUR.get(), ModRunes.INTERACTION.get(), ModRunes.MATIERE.get());
        }

        if (lastRune == ModRunes.VIE.get()) {
            return List.of(ModRunes.INTERACTION.get(), ModRunes.DIMINUE.get(), ModRunes.GRAVITE.get(), ModRunes.DIMENSION.get(), ModRunes.ZONE.get(), ModRunes.MONDE.get());
        }


        // Reached by VENT, EAU, LUMIERE and DIMINUE, which have no branch, and by null, since ==
        // with null is false for every registered item. For example, after DIMINUE this list is
        // returned, and because it contains DIMINUE, that rune can follow itself.
        return List.of(ModRunes.AUGMENTE.get(), ModRunes.DIMINUE.get(), ModRunes.NEGATION.get(), ModRunes.TENEBRE.get(), ModRunes.MATIERE.get(), ModRunes.VECTEUR.get());
    }

    /**
     * Streams every entry of RUNES, which holds only the 24 runes from ModRunes, and resolves each
     * one. toList makes the result unmodifiable.
     */
    public static final List<Item> ALL_RUNES_INDEX = ModRunes.RUNES.getEntries().stream()
            .map(reg -> reg.get())
            .toList();
}
