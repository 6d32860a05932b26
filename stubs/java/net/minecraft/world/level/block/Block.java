// Stand-in for Minecraft: a block type with its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean air;
    private final BlockState defaultState;

    public Block(boolean air) { this.air = air; this.defaultState = new BlockState(this); }

    public boolean isAir() { return air; }
    public final BlockState m_49966_() { return defaultState; }
}
