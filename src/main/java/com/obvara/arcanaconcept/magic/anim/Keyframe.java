package com.obvara.arcanaconcept.magic.anim;

/**
 * Keyframe avec champs optionnels (null = pas d'animation sur ce paramètre).
 * Tous les champs sont en state-space (progress 0..1, alpha 0..1, scale multiplicatif, color 0..1).
 */
public class Keyframe {
    /**
     * Time is in seconds: TimelineAnimation divides ticks by 20 before comparing.
     */
    public final float time;
    public final Float progress;
    public final Float alpha;
    public final Float scale;
    public final Float rotOffset;
    public final Float r, g, b;

    public Keyframe(float time, Float progress, Float alpha, Float scale, Float rotOffset,
                    Float r, Float g, Float b) {
        this.time = time;
        this.progress = progress;
        this.alpha = alpha;
        this.scale = scale;
        this.rotOffset = rotOffset;
        this.r = r; this.g = g; this.b = b;
    }

    /** Interpolation linéaire entre deux valeurs Float (NaN si les deux sont null, sinon la valeur non-null si l'une manque). */
    public static float lerpFloat(Float a, Float b, float t) {
        if (a == null && b == null) return Float.NaN;
        if (a == null) return b;
        if (b == null) return a;
        return a + (b - a) * t;
    }
}
