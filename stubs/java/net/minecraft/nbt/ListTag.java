// Stand-in for Minecraft: NBT list, all elements of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte m_7060_() {
        return TAG_LIST;
    }

    public byte getElementType() {
        return type;
    }

    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    public Tag get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public Tag set(int index, Tag tag) {
        check(tag);
        return list.set(index, tag);
    }

    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
        type = tag.m_7060_();
    }

    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) {
            type = 0;
        }
        return removed;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public double m_128772_(int index) {
        return index >= 0 && index < size() && get(index) instanceof DoubleTag tag ? tag.value() : 0.0D;
    }

    public float m_128775_(int index) {
        return index >= 0 && index < size() && get(index) instanceof FloatTag tag ? tag.value() : 0.0F;
    }

    /**
     * A null tag throws UnsupportedOperationException here, while Minecraft's list fails with a
     * NullPointerException when it reads the tag's type.
     */
    private void check(Tag tag) {
        if (tag == null || !list.isEmpty() && tag.m_7060_() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + (tag == null ? -1 : tag.m_7060_())
                    + " to list of " + type);
        }
    }
}
