package com.obvara.arcanaconcept.magic.anim;

import com.obvara.arcanaconcept.magic.core.Node;

import java.util.List;

/**
 * Animation basée sur une timeline de keyframes. Interpole linéairement les
 * champs non-null entre keyframes adjacents.
 *
 * Toutes les durées sont en SECONDES ; les ticks sont convertis via {@link #TICKS_PER_SECOND}.
 */
public class TimelineAnimation implements Animation {
    private final List<Keyframe> keyframes;
    private static final float TICKS_PER_SECOND = 20f;

    public TimelineAnimation(List<Keyframe> keyframes) {
        // Tri par temps pour interpolation correcte, même si la liste n'est pas triée
        this.keyframes = keyframes.stream().sorted((a, b) -> Float.compare(a.time, b.time)).toList();
    }

    @Override
    public void apply(Node node, float time) {
        if (keyframes.isEmpty()) return;

        // Time arrives in ticks, e.g. 30 ticks are 1.5 seconds.
        float seconds = time / TICKS_PER_SECOND;

        // Avant le premier keyframe : appliquer le premier tel quel
        if (seconds <= keyframes.get(0).time) {
            applyKeyframe(node, keyframes.get(0), keyframes.get(0), 0f);
            return;
        }

        // Après le dernier keyframe : appliquer le dernier tel quel (la timeline reste figée à sa fin)
        Keyframe last = keyframes.get(keyframes.size() - 1);
        if (seconds >= last.time) {
            applyKeyframe(node, last, last, 0f);
            return;
        }

        // Trouver les deux keyframes qui encadrent le temps courant
        for (int i = 0; i < keyframes.size() - 1; i++) {
            Keyframe kA = keyframes.get(i);
            Keyframe kB = keyframes.get(i + 1);
            // Intervals are half-open. Keyframes at 1 s and 3 s give t 0.5 at 2 s. A pair with
            // equal times never matches.
            if (seconds >= kA.time && seconds < kB.time) {
                float span = kB.time - kA.time;
                float t = span > 0f ? (seconds - kA.time) / span : 0f;
                applyKeyframe(node, kA, kB, t);
                return;
            }
        }
    }

    /**
     * A field null in both keyframes is left as it is on the node. Only progress and alpha are
     * clamped to 0..1; scale, rotation offset and colour are not.
     */
    private void applyKeyframe(Node node, Keyframe kA, Keyframe kB, float t) {
        float progress = Keyframe.lerpFloat(kA.progress, kB.progress, t);
        if (!Float.isNaN(progress)) node.drawProgress = clamp01(progress);

        float alpha = Keyframe.lerpFloat(kA.alpha, kB.alpha, t);
        if (!Float.isNaN(alpha)) node.a = clamp01(alpha);

        float scale = Keyframe.lerpFloat(kA.scale, kB.scale, t);
        if (!Float.isNaN(scale)) node.scale = scale;

        float rotOff = Keyframe.lerpFloat(kA.rotOffset, kB.rotOffset, t);
        if (!Float.isNaN(rotOff)) node.rotationOffset = rotOff;

        float r = Keyframe.lerpFloat(kA.r, kB.r, t);
        float g = Keyframe.lerpFloat(kA.g, kB.g, t);
        float b = Keyframe.lerpFloat(kA.b, kB.b, t);
        if (!Float.isNaN(r)) node.r = r;
        if (!Float.isNaN(g)) node.g = g;
        if (!Float.isNaN(b)) node.b = b;
    }

    private static float clamp01(float v) { return Math.max(0f, Math.min(1f, v)); }

    /**
     * The comparison is strict: with a last keyframe at 2 s, 40 ticks is not finished, anything
     * above is.
     */
    public boolean isFinished(float ticks) {
        if (keyframes.isEmpty()) return true;
        return (ticks / TICKS_PER_SECOND) > keyframes.get(keyframes.size() - 1).time;
    }

    /**
     * This is the last keyframe's time in seconds, not last minus first.
     */
    public float getDuration() {
        if (keyframes.isEmpty()) return 0f;
        return keyframes.get(keyframes.size() - 1).time;
    }
}
