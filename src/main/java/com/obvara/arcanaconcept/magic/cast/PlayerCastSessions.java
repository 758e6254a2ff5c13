package com.obvara.arcanaconcept.magic.cast;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Sessions de cast d'un joueur, indexées par slot. Aujourd'hui n'assigne toujours qu'au slot 0,
 * mais la remise à zéro des échéances et la purge parcourent tous les slots.
 */
public final class PlayerCastSessions {

    private final UUID playerId;
    private final Map<CastSessionKey, CastSession> sessions = new HashMap<>();

    public PlayerCastSessions(UUID playerId) {
        this.playerId = playerId;
    }

    /** Commence une nouvelle incantation au slot 0 en remplaçant toute session existante. */
    public CastSession tryStart(String composedSpellId, long expiryTick) {
        // Une seule session d'incantation active par joueur.
        sessions.clear();
        CastSession session = new CastSession(composedSpellId, expiryTick);
        sessions.put(CastSessionKey.singleSlot(playerId), session);
        return session;
    }

    /** Retourne la session en cours si elle existe. */
    public Optional<CastSession> current() {
        // Only slot 0 is ever filled, so this is that session. With several slots, HashMap order
        // would make "first" arbitrary.
        return sessions.values().stream().findFirst();
    }

    public void clear() {
        sessions.clear();
    }

    /**
     * Does nothing when no session is open.
     */
    public void resetAllExpiries(long newExpiryTick) {
        sessions.values().forEach(s -> s.resetExpiry(newExpiryTick));
    }

    /** Retire les sessions expirées. Le callback est invoqué pour chaque session retirée. */
    public void purgeExpired(long nowTick, Consumer<CastSession> onExpire) {
        // Removing through values() removes the map entry. The callback runs during this removal,
        // so it must not modify this object's sessions.
        sessions.values().removeIf(session -> {
            boolean expired = session.isExpired(nowTick);
            if (expired) onExpire.accept(session);
            return expired;
        });
    }
}
