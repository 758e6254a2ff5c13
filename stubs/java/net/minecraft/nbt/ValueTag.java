// Stand-in for Minecraft/Forge classes net.minecraft.nbt.ByteTag, ShortTag, IntTag, LongTag, DoubleTag and the array tags (one class here), written for this mod (not the real thing).
package net.minecraft.nbt;

/** One tag class for the plain values the stand-in stores; FloatTag and StringTag are separate because the mod names them. */
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte m_7060_() { return id; }

    @Override
    public Tag m_6426_() {
        Object copy = value;
        if (value instanceof byte[] a) copy = a.clone();
        if (value instanceof int[] a) copy = a.clone();
        if (value instanceof long[] a) copy = a.clone();
        return new ValueTag(id, copy);
    }

    boolean isNumber() { return value instanceof Number; }

    Number number() { return (Number) value; }

    @Override
    public String toString() {
        if (value instanceof int[] a) return java.util.Arrays.toString(a);
        if (value instanceof long[] a) return java.util.Arrays.toString(a);
        if (value instanceof byte[] a) return java.util.Arrays.toString(a);
        return String.valueOf(value);
    }
}
