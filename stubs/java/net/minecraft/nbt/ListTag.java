// Stand-in for Minecraft/Forge class net.minecraft.nbt.ListTag, written for this mod (not the real thing).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type (the type of the first element added). */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte elementType = 0;

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag tag) { return list.set(i, tag); }

    @Override
    public void add(int i, Tag tag) {
        if (list.isEmpty()) elementType = tag.m_7060_();
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) { return list.remove(i); }

    /** getElementType */
    public byte m_7264_() { return list.isEmpty() ? 0 : elementType; }

    /** getCompound(i): an empty compound when the element is not one. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getInt(i) */
    public int m_128763_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof ValueTag v && v.isNumber() ? v.number().intValue() : 0;
    }

    /** getFloat(i) */
    public float m_128775_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof FloatTag f ? f.m_7057_() : 0.0f;
    }

    /** getString(i) */
    public String m_128778_(int i) {
        if (i < 0 || i >= list.size()) return "";
        Tag t = list.get(i);
        return t instanceof StringTag s ? s.m_7916_() : t.toString();
    }

    @Override
    public byte m_7060_() { return TAG_LIST; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
}
