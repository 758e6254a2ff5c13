/*
 * Holds one player's magic state: mana, mental capacity and their maxima, progress flags, timers,
 * unlocked rune items, discovered spell names and a lazily built cast-session holder. Casting runs
 * through canHandle as the check and applyFatigue or applyFatigueResolved to deduct, with spell
 * level turned into a mental-capacity cost by a Fibonacci sequence. saveNBTData and loadNBTData
 * write and read the persisted fields under fixed keys, and copyFrom carries a subset of them to
 * another instance.
 */
package com.obvara.arcanaconcept.magic;

import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.magic.cast.PlayerCastSessions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

/**
 * Forge registers this class as a capability type from the annotation, so no manual capability
 * registration is needed for it.
 */
@AutoRegisterCapability
public class MagicData {

    public float mana = 50.0f;
    public float maxMana = 50.0f;
    public float mentalCapacity = 1.0f;
    public float maxMentalCapacity = 1.0f;

    /**
     * Not written by saveNBTData or copied by copyFrom, so every new or loaded instance starts it
     * at 0.
     */
    public int graceTimer = 0;
    public boolean hasOpenedGrimoire = false;
    public int consolidationTicks = 0;
    public boolean isArkheRoot = false;

    // ── Sessions de cast ─────────────────────────────────────────────────────
    private PlayerCastSessions castSessions;

    /** Retourne (et crée si absent) les sessions de cast actives pour ce joueur. */
    public PlayerCastSessions getCastSessions(UUID playerId) {
        // Created once; the playerId from the first call is kept, and later calls with a different
        // id still get that same object.
        if (castSessions == null) castSessions = new PlayerCastSessions(playerId);
        return castSessions;
    }

    /**
     * Returns the spellLevel-th Fibonacci number, with levels 0 and below costing 1: level 1 gives
     * 1 (loop skipped), level 2 gives 1, level 3 gives 2, level 4 gives 3, level 5 gives 5.
     */
    public static int getFibCost(int spellLevel) {
        if (spellLevel <= 0) return 1;
        int prev = 0, curr = 1;
        for (int i = 2; i <= spellLevel; i++) { int temp = prev + curr; prev = curr; curr = temp; }
        return curr;
    }

    public boolean canHandle(int spellLevel, float manaCost) {
        // Both conditions must hold, e.g. a level 4 spell costing 10 mana needs mana ≥ 10 and
        // mentalCapacity ≥ 3.
        return mana >= manaCost && mentalCapacity >= getFibCost(spellLevel);
    }

    public void applyFatigue(int spellLevel, float manaCost) {
        // Subtracts with no check or floor; canHandle is the matching test for whether both values
        // can cover the cost.
        this.mana -= manaCost;
        this.mentalCapacity -= getFibCost(spellLevel);
    }

    /**
     * Same deduction as applyFatigue, but takes a mental cost the caller already worked out
     * instead of deriving it from the level.
     */
    public void applyFatigueResolved(float resolvedCmCost, float manaCost) {
        this.mana -= manaCost;
        this.mentalCapacity -= resolvedCmCost;
    }

    /**
     * Kept duplicate-free by unlockRune; load paths clear it before refilling.
     */
    private List<Item> unlockedRunes = new ArrayList<>();

    public boolean hasRune(Item rune) { return unlockedRunes.contains(rune); }

    public void unlockRune(Item rune) {
        if (!unlockedRunes.contains(rune)) unlockedRunes.add(rune);
    }
    /**
     * Returns the live list, so changes by the caller alter this player's runes.
     */
    public List<Item> getUnlockedRunes() { return unlockedRunes; }

    /**
     * Rebuilds the rune list from raw numeric item ids, skipping any id that resolves to null.
     */
    public void setUnlockedRunesFromIds(List<Integer> ids) {
        unlockedRunes.clear();
        for (int rawId : ids) {
            Item item = Item.m_41445_(rawId);
            if (item != null) unlockedRunes.add(item);
        }
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128350_("mana", mana);
        nbt.m_128350_("maxMana", maxMana);
        nbt.m_128350_("mentalCapacity", mentalCapacity);
        nbt.m_128350_("maxMentalCapacity", maxMentalCapacity);
        nbt.m_128379_("hasOpenedGrimoire", hasOpenedGrimoire);
        nbt.m_128405_("consolidationTicks", consolidationTicks);
        nbt.m_128379_("isArkheRoot", isArkheRoot);

        // Runes are stored by registry name string rather than numeric id.
        ListTag runeList = new ListTag();
        for (Item rune : unlockedRunes)
            runeList.add(StringTag.m_129297_(BuiltInRegistries.f_257033_.m_7981_(rune).toString()));
        nbt.m_128365_("UnlockedRunes", runeList);

        ListTag spellList = new ListTag();
        for (String s : discoveredSpells) spellList.add(StringTag.m_129297_(s));
        nbt.m_128365_("DiscoveredSpells", spellList);
    }

    public void loadNBTData(CompoundTag nbt) {
        mana = nbt.m_128457_("mana");
        maxMana = nbt.m_128457_("maxMana");
        mentalCapacity = nbt.m_128457_("mentalCapacity");
        maxMentalCapacity = nbt.m_128457_("maxMentalCapacity");
        hasOpenedGrimoire = nbt.m_128471_("hasOpenedGrimoire");
        consolidationTicks = nbt.m_128451_("consolidationTicks");
        isArkheRoot = nbt.m_128471_("isArkheRoot");

        unlockedRunes.clear();
        // 9 is the NBT list type; the entries are then read as strings (type 8).
        if (nbt.m_128425_("UnlockedRunes", 9)) {
            ListTag runeList = nbt.m_128437_("UnlockedRunes", 8);
            for (int i = 0; i < runeList.size(); i++) {
                Item rune = BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation(runeList.m_128778_(i)));
                // Names that resolve to null, or to air (the registry's answer for an unknown
                // name), are dropped.
                if (rune != null && rune != Items.f_41852_) unlockedRunes.add(rune);
            }
        }

        // Spells are read without a presence check, unlike the rune list.
        discoveredSpells.clear();
        ListTag loadSpells = nbt.m_128437_("DiscoveredSpells", 8);
        for (int i = 0; i < loadSpells.size(); i++) discoveredSpells.add(loadSpells.m_128778_(i));
    }

    public void discoverSpell(String spellName) {
        if (!discoveredSpells.contains(spellName)) discoveredSpells.add(spellName);
    }

    // ── Compteur de combat ───────────────────────────────────────────────────
    public int combatTicks = 0;

    // ── Livre de sorts ────────────────────────────────────────────────────────
    private List<String> discoveredSpells = new ArrayList<>();

    // ─── ACCESSEURS ET SPÉCIFIQUES ───────────────────────────────────────────

    public List<String> getDiscoveredSpells() { return discoveredSpells; }

    /** Copie l'état depuis une autre instance. */
    public void copyFrom(MagicData source) {
        // Copies mana, capacities, runes, spells and the two flags; timers, counters and cast
        // sessions are left untouched.
        this.mana = source.getMana();
        this.maxMana = source.getMaxMana();
        this.mentalCapacity = source.getMental();
        this.maxMentalCapacity = source.getMaxMental();

        // Clearing and re-adding copies the contents, so the two instances do not share list
        // objects.
        this.unlockedRunes.clear();
        this.unlockedRunes.addAll(source.getUnlockedRunes());

        this.discoveredSpells.clear();
        this.discoveredSpells.addAll(source.getDiscoveredSpells());

        this.hasOpenedGrimoire = source.hasOpenedGrimoire;
        this.isArkheRoot = source.isArkheRoot;
    }
    public float getMana() { return mana; }
    public float getMaxMana() { return maxMana; }
    public float getMental() { return mentalCapacity; }
    public float getMaxMental() { return maxMentalCapacity; }
    public void setMana(float mana) { this.mana = mana; }
    public void setMaxMana(float maxMana) { this.maxMana = maxMana; }
    public void setMentalCapacity(float mental) { this.mentalCapacity = mental; }
    public void setMaxMentalCapacity(float maxMental) { this.maxMentalCapacity = maxMental; }
    public void setDiscoveredSpells(List<String> spells) {
        discoveredSpells.clear();
        discoveredSpells.addAll(spells);
    }

    /**
     * Applies mana consumption, respecting Arkhè Root logic.
     */
    public void consumeMana(float amount) {
        if (isArkheRoot && !ArcanaConfig.IS_MULTIPLAYER_MODE.get()) {
            return; // Outside multiplayer mode, Arkhè pays no mana
        }
        // Floored at zero, e.g. 3 mana minus a cost of 5 leaves 0.
        this.mana = Math.max(0, this.mana - amount);
    }
}
