package com.obvara.arcanaconcept.magic.cast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * Suivi des sorts encore actifs dans le monde.
 * Les modificateurs scannent ce registre au moment du cast pour trouver leur cible.
 *
 * <p>État purement en mémoire (perdu au redémarrage).
 */
public final class ActiveSpellRegistry {

    private ActiveSpellRegistry() {}

    /** Indexé par ownerId. */
    private static final Map<UUID, List<ActiveSpellInstance>> BY_OWNER = new HashMap<>();

    /**
     * Appends without checking for duplicates, so an owner can hold several instances of the same
     * base spell. The list for an owner is created on first use.
     */
    public static void register(ActiveSpellInstance instance) {
        BY_OWNER.computeIfAbsent(instance.ownerId(), k -> new ArrayList<>()).add(instance);
    }

    /**
     * Removes every instance of that base spell for the owner, not just one. An unknown owner does
     * nothing, and an emptied list stays in the map.
     */
    public static void unregister(UUID ownerId, String baseSpellId) {
        List<ActiveSpellInstance> list = BY_OWNER.get(ownerId);
        if (list != null) {
            list.removeIf(i -> i.baseSpellId().equals(baseSpellId));
        }
    }

    /**
     * Trouve la première instance du joueur dont le sort de base fait partie des cibles du
     * modificateur et dont l'état est accepté. Retourne Optional.empty() si aucune ne convient.
     */
    public static Optional<ActiveSpellInstance> findTargetableFor(UUID ownerId,
                                                                    Set<String> targetableSpellIds,
                                                                    Set<ActiveSpellState> acceptedStates) {
        // An unknown owner gives an empty list and so Optional.empty(). "First" means the earliest
        // instance registered, since the list keeps insertion order.
        List<ActiveSpellInstance> list = BY_OWNER.getOrDefault(ownerId, List.of());
        return list.stream()
                .filter(i -> targetableSpellIds.contains(i.baseSpellId()))
                .filter(i -> acceptedStates.contains(i.state()))
                .findFirst();
    }
}
