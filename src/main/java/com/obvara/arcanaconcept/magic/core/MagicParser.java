/*
 * Turns the text of a magic script into a tree of Node objects for rendering. parse reads one
 * trimmed line at a time and keeps a stack of open nodes. Lines starting with child, repeat and
 * stack create a node, attach it to the node on top and push it, while a line starting with "}"
 * pops it and, for repeat and stack nodes, expands their children into clones. Lines starting with
 * shape, anim and color change the node on top, and a timeline line opens a keyframe list that a
 * later "}" turns into a TimelineAnimation on that node. getFloat and getFloatOrNull read
 * key=value tokens from each line.
 */
package com.obvara.arcanaconcept.magic.core;

import com.obvara.arcanaconcept.magic.anim.Keyframe;
import com.obvara.arcanaconcept.magic.anim.PulseAnimation;
import com.obvara.arcanaconcept.magic.anim.RotateAnimation;
import com.obvara.arcanaconcept.magic.anim.RotateAxisAnimation;
import com.obvara.arcanaconcept.magic.anim.TimelineAnimation;
import com.obvara.arcanaconcept.magic.shape.CircleShape;
import com.obvara.arcanaconcept.magic.shape.LineShape;
import com.obvara.arcanaconcept.magic.shape.PolygonShape;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MagicParser {
    /**
     * Blank lines and lines starting with "#" are skipped. Commands are matched by prefix only,
     * and words must be separated by single spaces: with two spaces the split yields an empty
     * token, so p[1] in shape or anim lines no longer names a type. An empty script returns a bare
     * root.
     */
    public static Node parse(String script) {
        String[] lines = script.split("\n");
        Stack<Node> nodeStack = new Stack<>();
        Stack<List<Keyframe>> timelineStack = new Stack<>();
        // While true, every line except keyframe lines and "}" is ignored, so shapes, colours or
        // children cannot be declared inside a timeline block.
        boolean insideTimeline = false;

        Node root = new Node();
        // The root is never popped, because "}" pops only while more than one node is on the
        // stack, so surplus closing braces change nothing.
        nodeStack.push(root);

        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;

            if (line.startsWith("timeline")) {
                insideTimeline = true;
                timelineStack.push(new ArrayList<>());
            } else if (insideTimeline && line.startsWith("keyframe")) {
                String[] p = line.split(" ");
                // Keys are matched together with their "=", so "at" and "a" don't collide: a token
                // "at=0.5" sets only at. The optional values stay null when absent, unlike at,
                // which falls back to 0.
                float at = getFloat(p, "at", 0);
                Float progress = getFloatOrNull(p, "progress");
                Float alpha = getFloatOrNull(p, "a");
                Float scale = getFloatOrNull(p, "scale");
                Float rotOff = getFloatOrNull(p, "rot_offset");
                Float r = getFloatOrNull(p, "r");
                Float g = getFloatOrNull(p, "g");
                Float b = getFloatOrNull(p, "b");
                timelineStack.peek().add(new Keyframe(at, progress, alpha, scale, rotOff, r, g, b));
            } else {
                Node current = nodeStack.peek();

                if (line.startsWith("}")) {
                    // A "}" closes the open timeline first, if there is one, and its keyframes
                    // become one animation on the node on top; insideTimeline stays true only
                    // while an outer timeline list remains.
                    if (insideTimeline && !timelineStack.isEmpty()) {
                        List<Keyframe> kfs = timelineStack.pop();
                        current.animations.add(new TimelineAnimation(kfs));
                        insideTimeline = timelineStack.size() > 0;
                    } else if (nodeStack.size() > 1) {
                        Node finished = nodeStack.pop();
                        // Expansion runs only when the block's "}" is read, after all its children
                        // are parsed; a repeat or stack still open at the end of the script keeps
                        // its children as written.
                        if (finished instanceof StackNode) ((StackNode)finished).generateClones();
                        if (finished instanceof RepeatNode) ((RepeatNode)finished).generateClones();
                    }
                } else if (!insideTimeline) {
                    if (line.startsWith("shape") && line.contains(" ")) {
                        String[] p = line.split(" ");
                        // A shape or anim type that is not recognised, or left out, is ignored and
                        // leaves the node unchanged.
                        if (p[1].equals("circle")) current.shape = new CircleShape(getFloat(p, "r", 1.0f));
                        if (p[1].equals("polygon")) current.shape = new PolygonShape((int)getFloat(p, "sides", 3), getFloat(p, "r", 1.0f));
                        if (p[1].equals("line")) current.shape = new LineShape(getFloat(p, "length", 1.0f));
                    } else if (line.startsWith("anim") && line.contains(" ")) {
                        String[] p = line.split(" ");
                        if (p[1].equals("rotate")) current.animations.add(new RotateAnimation(getFloat(p, "speed", 0.1f)));
                        if (p[1].equals("pulse")) current.animations.add(new PulseAnimation(getFloat(p, "amp", 0.2f)));
                        if (p[1].equals("rotate_axis")) current.animations.add(new RotateAxisAnimation(getFloat(p, "speed", 0.1f), getFloat(p, "x", 0), getFloat(p, "y", 1), getFloat(p, "z", 0)));
                    } else if (line.startsWith("color")) {
                        String[] p = line.split(" ");
                        current.r = getFloat(p, "r", 1.0f); current.g = getFloat(p, "g", 1.0f); current.b = getFloat(p, "b", 1.0f); current.a = getFloat(p, "a", 1.0f);
                    } else if (line.startsWith("repeat")) {
                        String[] p = line.split(" ");
                        // Integer settings such as count and sides are parsed as floats and
                        // truncated, so count=2.9 gives 2.
                        RepeatNode rn = new RepeatNode((int)getFloat(p, "count", 1), getFloat(p, "rot", 0), getFloat(p, "x", 0), getFloat(p, "y", 0), getFloat(p, "z", 0));
                        current.children.add(rn);
                        nodeStack.push(rn);
                    } else if (line.startsWith("stack")) {
                        String[] p = line.split(" ");
                        StackNode sn = new StackNode((int)getFloat(p, "count", 1), getFloat(p, "h", 0.5f), getFloat(p, "twist", 0), getFloat(p, "taper", 1.0f));
                        current.children.add(sn);
                        nodeStack.push(sn);
                    } else if (line.startsWith("child")) {
                        String[] p = line.split(" ");
                        Node child = new Node();
                        child.x = getFloat(p, "x", 0); child.y = getFloat(p, "y", 0); child.z = getFloat(p, "z", 0);
                        child.rotation = getFloat(p, "rot", 0);
                        child.pitch = getFloat(p, "pitch", 0);
                        current.children.add(child);
                        nodeStack.push(child);
                    }
                }
            }
        }
        return root;
    }

    /**
     * Returns the first key=value token whose value parses; a token whose value does not parse is
     * skipped and the search continues, so a later duplicate of the key can still supply the
     * value, otherwise def is returned.
     */
    private static float getFloat(String[] p, String key, float def) {
        for (String s : p) {
            if (s.startsWith(key + "=")) {
                try { return Float.parseFloat(s.split("=", -1)[1]); } catch (NumberFormatException e) {}
            }
        }
        return def;
    }

    /**
     * Uses the same search as getFloat, but returns null when nothing matches, so a keyframe can
     * leave a property unset.
     */
    private static Float getFloatOrNull(String[] p, String key) {
        for (String s : p) {
            if (s.startsWith(key + "=")) {
                try { return Float.parseFloat(s.split("=", -1)[1]); } catch (NumberFormatException e) {}
            }
        }
        return null;
    }
}
