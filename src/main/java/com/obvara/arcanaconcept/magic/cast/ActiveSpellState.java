package com.obvara.arcanaconcept.magic.cast;

/**
 * État d'un sort actif pour le système de modificateurs.
 */
public enum ActiveSpellState {
    /** Le sort est pleinement actif. */
    ACTIVE,
    /** Le sort arrive en fin de vie. */
    EXPIRING
}
