package com.obvara.arcanaconcept.magic.cast;

/** État d'une incantation composée en cours : quel sort, à quelle étape, et jusqu'à quelle tick la fenêtre reste ouverte. */
public final class CastSession {

    private final String composedSpellId;
    private int currentStepIndex;
    private long expiryTick;

    public CastSession(String composedSpellId, long expiryTick) {
        this.composedSpellId = composedSpellId;
        this.currentStepIndex = 0;
        this.expiryTick = expiryTick;
    }

    public String composedSpellId() { return composedSpellId; }
    public int currentStepIndex() { return currentStepIndex; }

    /**
     * Expiry is inclusive: with expiry 1300, the session is expired at tick 1300.
     */
    public boolean isExpired(long nowTick) { return nowTick >= expiryTick; }

    /**
     * This has no upper bound. Callers must stop at the final step.
     */
    public void advanceStep() { currentStepIndex++; }
    public void resetExpiry(long newExpiryTick) { this.expiryTick = newExpiryTick; }
}
