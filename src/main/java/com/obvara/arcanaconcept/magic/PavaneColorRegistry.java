package com.obvara.arcanaconcept.magic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Distributes notation colours consistently.
 *
 * A player keeps the same colour until released (assigned on first request).
 * 8 colour slots; once all are taken, further dancers receive no colour.
 */
public final class PavaneColorRegistry {

    private PavaneColorRegistry() {}

    // 8 distinct colours: light blue, red, green, yellow, violet, orange, cyan, pink
    public static final int[] PALETTE = {
        0xFF4FC3F7,   // bleu clair
        0xFFEF5350,   // rouge
        0xFF66BB6A,   // vert
        0xFFFFCA28,   // jaune
        0xFFAB47BC,   // violet
        0xFFFF7043,   // orange foncé
        0xFF26C6DA,   // cyan
        0xFFEC407A,   // rose
    };

    // Dancer => palette index (-1 = palette épuisée)
    private static final Map<UUID, Integer> PLAYER_COLOR = new HashMap<>();
    // Palette indices whose colour is already taken
    private static final Set<Integer> USED_INDICES = new HashSet<>();

    /** Assigns (or returns) the colour of a dancer. Index into PALETTE. */
    public static int assign(ServerPlayer player) {
        // A result of -1 is cached too, so a dancer who found the palette full keeps no colour
        // until released, even if slots free up later.
        return PLAYER_COLOR.computeIfAbsent(player.m_20148_(), uuid -> {
            // The lowest free index wins, so released slots are handed out again first.
            for (int i = 0; i < PALETTE.length; i++) {
                if (!USED_INDICES.contains(i)) {
                    USED_INDICES.add(i);
                    return i;
                }
            }
            return -1; // exhausted colour palette (> 8 dancers)
        });
    }

    /** Returns the ARGB colour of a dancer, or -1 if none. */
    public static int getColor(ServerPlayer player) {
        int idx = PLAYER_COLOR.getOrDefault(player.m_20148_(), -1);
        // No palette entry equals -1, so -1 always means no colour.
        return idx >= 0 ? PALETTE[idx] : -1;
    }

    /** Returns the ARGB colour of a palette index, or -1 if out of range. */
    public static int getColorByIndex(int idx) {
        return (idx >= 0 && idx < PALETTE.length) ? PALETTE[idx] : -1;
    }

    /** Releases the colour of a dancer. */
    public static void release(ServerPlayer player) {
        Integer idx = PLAYER_COLOR.remove(player.m_20148_());
        // A cached -1 was never in USED_INDICES, so removing it changes nothing.
        if (idx != null) USED_INDICES.remove(idx);
    }
}
