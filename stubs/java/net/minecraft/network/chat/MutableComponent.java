// Stand-in for Minecraft: a component with a colour and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String contents, boolean translatable) {
        this.contents = contents;
        this.translatable = translatable;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // Keeps only the last format given; the game merges each format into the existing style,
        // so bold after a colour keeps both.
        style = format;
        return this;
    }

    public String getString() {
        StringBuilder text = new StringBuilder(contents);
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent c && contents.equals(c.contents) && translatable == c.translatable
                && style == c.style && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, translatable, style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
