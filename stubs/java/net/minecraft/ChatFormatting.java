// Stand-in for Minecraft: the chat colours the mod and the host use.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only three colours, without Minecraft's format codes.
     */
    AQUA, DARK_GRAY, GRAY
}
