// Stand-in for Minecraft: an NBT number (byte, int, long, float, double).
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    /**
     * Truncates toward zero; Minecraft floors float and double tags, so -1.5 gives -2 there.
     */
    default int getAsInt() {
        return getAsNumber().intValue();
    }

    default long getAsLong() {
        return getAsNumber().longValue();
    }

    default float getAsFloat() {
        return getAsNumber().floatValue();
    }
}
