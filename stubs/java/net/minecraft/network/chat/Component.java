// Stand-in for Minecraft: chat text (literal or translatable key, no language files).
package net.minecraft.network.chat;

public interface Component {
    /** The literal text, or for a translatable its key, followed by the siblings' text. */
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }
}
