package com.obvara.arcanaconcept.magic.cast;

import java.util.UUID;

/**
 * Adresse typée d'une session de cast : joueur et numéro de slot.
 * Aujourd'hui seul le slot 0 est utilisé.
 *
 * @param playerId     l'UUID du propriétaire de la session
 * @param instanceSlot le numéro de slot de la session
 */
public record CastSessionKey(UUID playerId, int instanceSlot) {

    /**
     * Every session of a player uses slot 0, so a map keyed this way holds at most one session per
     * player.
     */
    public static CastSessionKey singleSlot(UUID playerId) {
        return new CastSessionKey(playerId, 0);
    }
}
