package com.obvara.arcanaconcept.magic.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.obvara.arcanaconcept.magic.core.Node;

/** J23: how a timeline's keyframes drive a node (times in seconds, applied at ticks). */
class TimelineAnimationTest {

    @Test
    void keyframesInterpolateAndHoldTheirEnds() {
        // Given out of order; g is in neither keyframe, rot_offset and alpha in only one.
        TimelineAnimation timeline = new TimelineAnimation(List.of(
                new Keyframe(3, 1f, null, 4f, 90f, 0f, null, null),
                new Keyframe(1, 0f, 0.2f, 2f, null, 1f, null, null)));
        Node node = new Node();

        timeline.apply(node, 0); // before the first keyframe: its values
        assertEquals(0f, node.drawProgress);
        assertEquals(2f, node.scale);
        assertEquals(0f, node.rotationOffset);

        timeline.apply(node, 40); // 2 s, halfway from 1 s to 3 s
        assertEquals(0.5f, node.drawProgress, 1e-6);
        assertEquals(3f, node.scale, 1e-6);
        assertEquals(0.5f, node.r, 1e-6);
        assertEquals(90f, node.rotationOffset, 1e-6);
        assertEquals(0.8f, node.g); // missing on both sides: left as it was

        timeline.apply(node, 100); // after the last keyframe: frozen on it
        assertEquals(1f, node.drawProgress);
        assertEquals(4f, node.scale);
        assertEquals(0f, node.r);
    }

    @Test
    void clampsProgressAndAlphaOnlyAndEndsAfterTheLastKeyframe() {
        TimelineAnimation timeline = new TimelineAnimation(List.of(
                new Keyframe(0.5f, -1f, 2f, -1f, null, 2f, null, null),
                new Keyframe(2, null, null, null, null, null, null, null)));
        Node node = new Node();
        timeline.apply(node, 0);
        assertEquals(List.of(0f, 1f, -1f, 2f), List.of(node.drawProgress, node.a, node.scale, node.r));

        assertEquals(2f, timeline.getDuration()); // the last keyframe's time, not last minus first
        assertFalse(timeline.isFinished(40));
        assertTrue(timeline.isFinished(41));

        TimelineAnimation empty = new TimelineAnimation(List.of());
        Node untouched = new Node();
        empty.apply(untouched, 10);
        assertEquals(1f, untouched.drawProgress);
        assertTrue(empty.isFinished(0));
    }
}
