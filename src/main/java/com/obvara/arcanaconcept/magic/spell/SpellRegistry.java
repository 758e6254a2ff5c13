package com.obvara.arcanaconcept.magic.spell;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.item.Item;

/**
 * Every known spell, filled once by SpellRegistrations.registerAll (common setup, so both sides
 * see it). Sequences are compared in order; registering a second spell under the same sequence
 * replaces the first. The wheel queries below look at simple spells.
 */
public final class SpellRegistry {

    private static final Map<RuneSequence, SimpleSpellDefinition> SIMPLE = new LinkedHashMap<>();
    private static final Map<String, RuneSequence> RECIPES_BY_ID = new LinkedHashMap<>();
    // No modifier or composed spell is registered: these stay empty and their cast paths dormant.
    private static final Map<RuneSequence, ModifierSpellDefinition> MODIFIERS = new LinkedHashMap<>();
    private static final Map<String, ComposedSpellDefinition> COMPOSED = new LinkedHashMap<>();

    private SpellRegistry() {}

    public static void registerSimple(SimpleSpellDefinition spell) {
        SIMPLE.put(spell.sequence(), spell);
        RECIPES_BY_ID.put(spell.spellId(), spell.sequence());
    }

    // ── Cast lookups ─────────────────────────────────────────────────────────

    public static Optional<SimpleSpellDefinition> findSimple(RuneSequence sequence) {
        return Optional.ofNullable(SIMPLE.get(sequence));
    }

    public static Optional<ModifierSpellDefinition> findModifier(RuneSequence sequence) {
        return Optional.ofNullable(MODIFIERS.get(sequence));
    }

    /** The composed spell whose first step is exactly this sequence. */
    public static Optional<ComposedSpellDefinition> findComposedStart(RuneSequence sequence) {
        for (ComposedSpellDefinition composed : COMPOSED.values()) {
            if (!composed.steps().isEmpty() && composed.step(0).sequence().equals(sequence)) {
                return Optional.of(composed);
            }
        }
        return Optional.empty();
    }

    public static Optional<ComposedSpellDefinition> getComposed(String spellId) {
        return Optional.ofNullable(COMPOSED.get(spellId));
    }

    // ── Wheel and grimoire queries ───────────────────────────────────────────

    /** Exact match only: a prefix of a longer recipe is not complete. */
    public static boolean isValidCompleteSequence(RuneSequence sequence) {
        return SIMPLE.containsKey(sequence);
    }

    /** The spell id of an exact match, or "" when the sequence is unknown. */
    public static String getSpellNameFor(RuneSequence sequence) {
        SimpleSpellDefinition spell = SIMPLE.get(sequence);
        return spell != null ? spell.spellId() : "";
    }

    /**
     * The lowest rank among spells that start with this sequence (an equal recipe counts). An empty
     * sequence gives 0 and a sequence that leads nowhere gives 15.
     */
    public static int getMinPotentialLevel(RuneSequence sequence) {
        if (sequence.runes().isEmpty()) return 0;
        int minLevel = Integer.MAX_VALUE;
        for (SimpleSpellDefinition spell : SIMPLE.values()) {
            if (startsWith(spell.sequence(), sequence)) minLevel = Math.min(minLevel, spell.rank());
        }
        return minLevel == Integer.MAX_VALUE ? 15 : minLevel;
    }

    /** The lowest mana cost among spells that start with this sequence, or 0 when none does. */
    public static float getMinManaCost(RuneSequence sequence) {
        float minCost = Float.MAX_VALUE;
        for (SimpleSpellDefinition spell : SIMPLE.values()) {
            if (startsWith(spell.sequence(), sequence)) minCost = Math.min(minCost, spell.manaCost());
        }
        return minCost == Float.MAX_VALUE ? 0f : minCost;
    }

    /**
     * The distinct runes that come right after this sequence in longer recipes, in registration
     * order. A complete recipe adds nothing; an empty sequence gives every first rune.
     */
    public static List<Item> getNextPossibleStartRunes(RuneSequence sequence) {
        int size = sequence.runes().size();
        List<Item> candidates = new ArrayList<>();
        for (RuneSequence recipe : SIMPLE.keySet()) {
            if (recipe.runes().size() > size && startsWith(recipe, sequence)) {
                Item next = recipe.runes().get(size);
                if (!candidates.contains(next)) candidates.add(next);
            }
        }
        return candidates;
    }

    /** True when some spell starting with this sequence (an equal recipe counts) is not yet discovered. */
    public static boolean leadsToUnknownSpell(RuneSequence sequence, List<String> discoveredSpells) {
        for (SimpleSpellDefinition spell : SIMPLE.values()) {
            if (startsWith(spell.sequence(), sequence) && !discoveredSpells.contains(spell.spellId())) {
                return true;
            }
        }
        return false;
    }

    /** The runes of the spell with this id, in order, or an empty list for an unknown id. */
    public static List<Item> getRecipeFor(String spellId) {
        RuneSequence recipe = RECIPES_BY_ID.get(spellId);
        return recipe != null ? recipe.runes() : List.of();
    }

    private static boolean startsWith(RuneSequence recipe, RuneSequence prefix) {
        List<Item> runes = recipe.runes();
        List<Item> start = prefix.runes();
        return runes.size() >= start.size() && runes.subList(0, start.size()).equals(start);
    }
}
