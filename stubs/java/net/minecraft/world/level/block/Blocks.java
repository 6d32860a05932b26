// Stand-in for Minecraft: the vanilla blocks the host needs.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50016_ = new Block(true);
    public static final Block f_50069_ = new Block(false);

    private Blocks() { }
}
