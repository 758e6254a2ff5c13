/*
 * Parses script text with MagicParser and checks the result in two ways: on the Node tree itself
 * (shape, colour, transform, children, animations) and by rendering it and reading back the
 * vertices. draw uses the buffer source's static frame, clearing it before and after, so each call
 * sees only the vertices of the node it was given. The cases cover input the parser must skip
 * (comments, blank lines, a stray brace, unknown keywords, a non-number value, a fractional
 * count). They also cover the child, repeat and stack blocks and the anim, timeline and keyframe
 * lines.
 */
package com.obvara.arcanaconcept.magic.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.obvara.arcanaconcept.magic.anim.PulseAnimation;
import com.obvara.arcanaconcept.magic.anim.RotateAnimation;
import com.obvara.arcanaconcept.magic.anim.TimelineAnimation;
import com.obvara.arcanaconcept.magic.render.RenderContext;
import com.obvara.arcanaconcept.magic.shape.CircleShape;
import com.obvara.arcanaconcept.magic.shape.LineShape;

import net.minecraft.client.renderer.MultiBufferSource;

/** J23: the script syntax MagicParser reads, checked on the tree it builds and what it draws. */
class MagicParserTest {

    /**
     * The frame is shared static state. Clearing it first keeps an earlier draw's vertices out,
     * and clearing it after leaves nothing behind for the next call. Vertices are gathered from
     * every buffer in the frame.
     */
    private static List<BufferBuilder.Vertex> draw(Node node, float time) {
        MultiBufferSource.BufferSource.clearFrame();
        node.render(new RenderContext(new PoseStack(), new MultiBufferSource.BufferSource()), time);
        List<BufferBuilder.Vertex> out = new ArrayList<>();
        MultiBufferSource.BufferSource.frame().values().forEach(b -> out.addAll(b.vertices()));
        MultiBufferSource.BufferSource.clearFrame();
        return out;
    }

    /**
     * Checks that each vertex lies at radius from the y axis, measured in the x–z plane, within
     * 1e-4. An empty list fails, so a shape that draws nothing cannot pass.
     */
    private static void assertOnRadius(List<BufferBuilder.Vertex> vertices, float radius) {
        assertFalse(vertices.isEmpty());
        vertices.forEach(v -> assertEquals(radius, Math.hypot(v.x(), v.z()), 1e-4));
    }

    @Test
    void shapesColoursAndTolerances() {
        // The expected result shows which lines are skipped: "}", "shape star" and "glow" leave
        // the pentagon in place, and g=x leaves g at its default 1.
        Node polygon = MagicParser.parse("""
                # a comment, then a blank line

                }
                shape polygon sides=5.9 r=2
                shape star r=9
                glow r=3
                color r=0.5 g=x a=0.25
                """);
        List<BufferBuilder.Vertex> pentagon = draw(polygon, 0);
        // sides=5.9 truncates to 5, and 5 edges with two endpoints each give 10 vertices.
        assertEquals(10, pentagon.size()); // 5 sides (truncated), the stray "}" and unknowns ignored
        assertOnRadius(pentagon, 2);
        assertEquals(List.of(0.5f, 1f, 1f, 0.25f), List.of(polygon.r, polygon.g, polygon.b, polygon.a));

        assertOnRadius(draw(MagicParser.parse("shape circle"), 0), 1); // default r=1
        // A line of length 3 draws two vertices, the second at x = 3.
        List<BufferBuilder.Vertex> line = draw(MagicParser.parse("shape line length=3"), 0);
        assertEquals(2, line.size());
        assertEquals(3, line.get(1).x(), 1e-6);
    }

    @Test
    void childRepeatAndStackBlocks() {
        Node root = MagicParser.parse("""
                child x=1 y=2 z=3 rot=45 pitch=30 {
                    shape line
                }
                repeat count=4 rot=90 x=1 {
                    child {
                        shape circle r=2
                    }
                }
                stack count=3 h=0.5 twist=10 taper=0.5 {
                    child {
                        shape line length=2
                    }
                }
                shape circle r=3
                """);
        // Lines after a closed block apply to the root again, so the final circle becomes the
        // root's shape.
        assertInstanceOf(CircleShape.class, root.shape); // after the blocks, lines apply to the root again
        assertEquals(3, root.children.size());

        Node child = root.children.get(0);
        assertEquals(List.of(1f, 2f, 3f, 45f, 30f), List.of(child.x, child.y, child.z, child.rotation, child.pitch));
        assertInstanceOf(LineShape.class, child.shape);

        // repeat makes one child whose children are the copies. Copy i gets rotation i × 90, x = i
        // × 1 and timeOffset i × 0.1; copy 3, for example, has rotation 270, x 3 and timeOffset
        // 0.3. All copies share one shape instance.
        List<Node> copies = root.children.get(1).children;
        assertEquals(4, copies.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i * 90f, copies.get(i).rotation);
            assertEquals(i * 1f, copies.get(i).x);
            assertEquals(i * 0.1f, copies.get(i).timeOffset, 1e-6);
            assertSame(copies.get(0).shape, copies.get(i).shape);
        }

        // Stack layer i gets y = i × h, rotation i × twist and scale taper^i. For layer 2 that is
        // y 1.0, rotation 20 and scale 0.25.
        List<Node> layers = root.children.get(2).children;
        assertEquals(3, layers.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i * 0.5f, layers.get(i).y, 1e-6);
            assertEquals(i * 10f, layers.get(i).rotation, 1e-6);
            assertEquals((float) Math.pow(0.5, i), layers.get(i).scale, 1e-6);
        }
    }

    @Test
    void animationsAndTimeline() {
        Node root = MagicParser.parse("""
                anim rotate speed=2
                anim pulse amp=0.5
                anim spin speed=1
                timeline {
                    shape circle
                    keyframe at=1 a=0.5
                    keyframe progress=0
                }
                keyframe at=2 a=0
                """);
        // spin is not among the built animations, so only three remain, and the circle inside the
        // timeline gives the root no shape.
        assertNull(root.shape); // inside a timeline only keyframes count
        assertEquals(3, root.animations.size());
        assertInstanceOf(RotateAnimation.class, root.animations.get(0));
        assertInstanceOf(PulseAnimation.class, root.animations.get(1));
        assertInstanceOf(TimelineAnimation.class, root.animations.get(2));

        // At exactly 0 s only the keyframe at 0 s applies: progress becomes 0, while alpha, which
        // that keyframe lacks, stays at the node's 1.
        root.animations.forEach(a -> a.apply(root, 0)); // the keyframe without at= is at 0 s
        assertEquals(0f, root.drawProgress);
        assertEquals(1f, root.a);
        // Time here is in ticks. With speed 2, rotation is expected at twice the time, and scale
        // at 1.5, that is 1 plus the pulse amplitude.
        float quarterCycle = (float) (5 * Math.PI);
        root.animations.forEach(a -> a.apply(root, quarterCycle));
        assertEquals(2 * quarterCycle, root.rotation, 1e-4);
        assertEquals(1.5f, root.scale, 1e-4);
        assertEquals(0.5f, root.a, 1e-6); // alpha only in the keyframe at 1 s: held before it
        assertEquals(0f, root.drawProgress); // progress only in the keyframe at 0 s: held after it

        // rotate_axis turns the pose after the shape's own frame: 10 ticks at 9 degrees about +Z.
        List<BufferBuilder.Vertex> spun = draw(MagicParser.parse("anim rotate_axis speed=9 x=0 y=0 z=1\nshape line"), 10);
        assertEquals(0, spun.get(1).x(), 1e-5);
        assertEquals(1, spun.get(1).y(), 1e-5);
    }
}
