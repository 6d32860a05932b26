// Stand-in for Minecraft: NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public byte m_7060_() {
        return TAG_STRING;
    }

    public StringTag m_6426_() {
        return this;
    }
}
