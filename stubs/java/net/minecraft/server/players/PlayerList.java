// Stand-in for Minecraft: the server's online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); }

    /**
     * Players are never dropped from this list, unlike the game, which removes them when they
     * leave.
     */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

}
