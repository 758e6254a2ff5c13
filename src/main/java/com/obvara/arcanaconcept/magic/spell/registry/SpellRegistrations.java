package com.obvara.arcanaconcept.magic.spell.registry;

/**
 * Point d'entrée qui regroupe l'enregistrement de tous les sorts du jeu.
 */
public final class SpellRegistrations {

    private SpellRegistrations() {
    }

    /**
     * Enregistre tous les sorts du jeu.
     */
    public static void registerAll() {
        // Each group adds its spells to the shared SpellRegistry. A new group class is only
        // registered through this entry point once it is listed here.
        GraceSpellRegistration.register();
        EnergeticSpellRegistrations.registerAll();
        MaterialSpellRegistrations.registerAll();
        VectorialSpellRegistrations.registerAll();
        DimensionalSpellRegistrations.registerAll();
        InteractionSpellRegistrations.registerAll();
        ConceptualSpellRegistrations.registerAll();
    }
}
