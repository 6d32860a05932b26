// Stand-in for Minecraft: NBT a long.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    public Number getAsNumber() {
        return value;
    }

    public byte m_7060_() {
        return 4;
    }

    public LongTag m_6426_() {
        return this;
    }
}
