// Stand-in for Minecraft: the outcome of an interaction.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;

    /** SUCCESS on the client (the hand swings), CONSUME on the server. */
    public static InteractionResult m_19078_(boolean client) {
        return client ? SUCCESS : CONSUME;
    }
}
