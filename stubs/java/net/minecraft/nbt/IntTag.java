// Stand-in for Minecraft: NBT an int.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    public Number getAsNumber() {
        return value;
    }

    public byte m_7060_() {
        return 3;
    }

    public IntTag m_6426_() {
        return this;
    }
}
