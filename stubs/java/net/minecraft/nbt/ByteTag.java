// Stand-in for Minecraft: NBT a byte (booleans are 0/1).
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    public Number getAsNumber() {
        return value;
    }

    public byte m_7060_() {
        return 1;
    }

    public ByteTag m_6426_() {
        return this;
    }
}
