// Stand-in for Minecraft/Forge class net.minecraft.nbt.CompoundTag, written for this mod (not the real thing).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named tags in insertion order. A getter on a missing key or a key of another type answers 0 / "" / empty. */
public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, whereas Minecraft's CompoundTag holds its entries in a HashMap, so
     * the key order from getAllKeys or printing may differ from the game's.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    // --- put ---

    /** put */
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128344_(String key, byte v) { tags.put(key, new ValueTag(TAG_BYTE, v)); }
    public void m_128405_(String key, int v) { tags.put(key, new ValueTag(TAG_INT, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new ValueTag(TAG_LONG, v)); }
    public void m_128350_(String key, float v) { tags.put(key, FloatTag.m_128566_(v)); }
    public void m_128347_(String key, double v) { tags.put(key, new ValueTag(TAG_DOUBLE, v)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }
    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }
    public void m_128385_(String key, int[] v) { tags.put(key, new ValueTag(TAG_INT_ARRAY, v)); }

    /** putUUID: stored as four ints. */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    public void putInt(String key, int v) { m_128405_(key, v); }
    public void putBoolean(String key, boolean v) { m_128379_(key, v); }

    // --- get ---

    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag v && v.isNumber() ? v.number()
                : tags.get(key) instanceof FloatTag f ? (Number) f.m_7057_() : 0;
    }

    public byte m_128445_(String key) { return number(key).byteValue(); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof int[] a ? a : new int[0];
    }

    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Tag to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** hasUUID */
    public boolean m_128403_(String key) { return m_128465_(key).length == 4; }

    /** getCompound: the stored compound (changes go into this tag), or a new empty one. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): the stored list when its elements have that type (or it is empty). */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == elementType)) return l;
        return new ListTag();
    }

    public int getInt(String key) { return m_128451_(key); }
    public boolean getBoolean(String key) { return m_128471_(key); }

    // --- keys ---

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(key, type); type 99 is any number. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        if (t.m_7060_() == type) return true;
        return type == TAG_ANY_NUMERIC && t.m_7060_() >= TAG_BYTE && t.m_7060_() <= TAG_DOUBLE;
    }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map's own form, key=value pairs in braces, unlike Minecraft, whose
     * CompoundTag.toString gives SNBT text with key:value pairs.
     */
    @Override
    public String toString() { return tags.toString(); }
}
