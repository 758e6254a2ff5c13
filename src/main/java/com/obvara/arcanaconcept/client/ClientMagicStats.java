/*
 * Static holder for the client's latest mana and mental values, all 0 until update replaces them
 * together.
 */
package com.obvara.arcanaconcept.client;

public class ClientMagicStats {
    public static float mana = 0f;
    public static float maxMana = 0f;
    public static float mental = 0f;
    public static float maxMental = 0f;

    /**
     * Values are stored as given, with no checks against the maximums.
     */
    public static void update(float newMana, float newMaxMana, float newMental, float newMaxMental) {
        mana = newMana;
        maxMana = newMaxMana;
        mental = newMental;
        maxMental = newMaxMental;
    }
}
