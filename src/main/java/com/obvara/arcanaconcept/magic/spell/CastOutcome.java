package com.obvara.arcanaconcept.magic.spell;

/**
 * Result of a spell effect. A failure consumes nothing; CastResolver shows its message key, so
 * the effect itself need not print anything.
 */
public record CastOutcome(boolean success, String failureMessageKey) {
    /** The key is null on success. */
    public static final CastOutcome SUCCESS = new CastOutcome(true, null);

    public static CastOutcome silentFailure(String messageKey) {
        return new CastOutcome(false, messageKey);
    }
}
