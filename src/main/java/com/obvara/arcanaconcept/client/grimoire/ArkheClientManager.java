package com.obvara.arcanaconcept.client.grimoire;

import com.obvara.arcanaconcept.magic.ConceptPathways;
import com.obvara.arcanaconcept.util.RuneMatrixGenerator;

import net.minecraft.world.item.Item;

public class ArkheClientManager {
    private static int[][] matrix;
    private static boolean initialized = false;

    // Initialise la matrice à partir d'une seed
    public static void init(long seed) {
        matrix = RuneMatrixGenerator.generate(seed);
        initialized = true;
    }

    public static int[][] getMatrix() { return matrix; }

    /**
     * Données d'une rune présente dans l'arkhé : son nom, son heure et sa position.
     */
    public record ArkheData(String runeName,String hour, int pos) {}

    /**
     * Looks up the row whose third column equals runeIdx; the first match wins. Column 0 is the
     * position and column 1 the hour. Returns null before init or when no row matches.
     */
    public static ArkheData getRuneData(int runeIdx) {
        if (!initialized || matrix == null) return null;

        for (int[] triplet : matrix) {
            // On cherche l'index de la rune dans la troisième colonne
            if (triplet[2] == runeIdx) {
                int hour = triplet[1];
                int position = triplet[0];
                // Pads the hour to two digits: 7 gives "07h00", 14 gives "14h00".
                String hourString = (hour < 10 ? "0" : "") + hour + "h00";

                // On récupère la rune globale via son index
                Item rune = ConceptPathways.ALL_RUNES_INDEX.get(runeIdx);
                // On nettoie son nom (on garde ce qui suit "rune_")
                String runeName = rune.toString().substring(rune.toString().indexOf("rune_") + 5);

                return new ArkheData(runeName, hourString, position);
            }
        }
        return null;
    }
}
