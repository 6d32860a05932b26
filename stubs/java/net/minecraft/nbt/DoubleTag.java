// Stand-in for Minecraft: NBT a double.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    public Number getAsNumber() {
        return value;
    }

    public byte m_7060_() {
        return 6;
    }

    public DoubleTag m_6426_() {
        return this;
    }
}
