/*
 * Builds a repeatable 24-row table from a seed. Each row holds a position from 0 to 5, its own row
 * index, and a rune taken from a seeded permutation of 0..23. The same seed always gives the same
 * table.
 */
package com.obvara.arcanaconcept.util;

public class RuneMatrixGenerator {

    public static int[][] generate(long seed) {
        int[][] matrix = new int[24][3];
        int[] runes = shuffle24(seed);
        // Derives a second key from the seed, wrapping on overflow, so positions are mixed from a
        // value other than the one the shuffle uses.
        long key = (seed * 6364136223846793005L) + 1442695040888963407L;

        for (int i = 0; i < 24; i++) {
            int heur = i;

            int rune = runes[i];

            // POSITION
            long mix = key ^ ((long)i * 0x9E3779B97F4A7C15L);
            mix *= 0xBF58476D1CE4E5B9L;
            // mix >>> 32 is never negative, so the remainder lies in 0..5.
            int position = (int) ((mix >>> 32) % 6);

            matrix[i][0] = position;
            matrix[i][1] = heur;
            matrix[i][2] = rune;
        }
        return matrix;
    }

    private static int makeCoprimeWith24(int v) {
        while (gcd(v, 24) != 1) v++;
        return v;
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int t = b;
            b = a % b;
            a = t;
        }
        return a;
    }

    // Mélange de Fisher-Yates déterministe à partir de la graine
    public static int[] shuffle24(long seed) {
        int[] runes = new int[24]; // Taille 24
        for (int i = 0; i < 24; i++) runes[i] = i;

        for (int i = 24 - 1; i > 0; i--) {
            long mix = seed ^ ((long)i * 0x9E3779B97F4A7C15L);
            mix *= 0xBF58476D1CE4E5B9L;
            // j lies in 0..i, so each pass swaps slot i with a slot not yet fixed, and the result
            // stays a permutation. For i=23, j can be any of the 24 slots.
            int j = (int) ((mix >>> 32) % (i + 1));

            int tmp = runes[i];
            runes[i] = runes[j];
            runes[j] = tmp;
        }
        return runes;
    }
}
