// Stand-in for Minecraft: NBT a float.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    public Number getAsNumber() {
        return value;
    }

    public byte m_7060_() {
        return 5;
    }

    public FloatTag m_6426_() {
        return this;
    }
}
