// Stand-in for Minecraft/Forge class net.minecraft.server.players.PlayerList, written for this mod (not the real thing).
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server; each is saved to <game folder>/playerdata/<uuid>.dat and read back when it joins. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    private File playerFile(ServerPlayer player) {
        return new File(new File(server.getServerDirectory(), "playerdata"), player.m_20148_() + ".dat");
    }

    /** A player joins: its saved data is loaded, then it is added to its level (EntityJoinLevelEvent). */
    public void placeNewPlayer(ServerPlayer player) {
        File file = playerFile(player);
        if (file.exists()) {
            try {
                player.load(NbtIo.m_128937_(file));
            } catch (IOException e) {
                System.err.println("Could not read player data " + file + ": " + e);
            }
        }
        players.add(player);
        player.m_284548_().m_7967_(player);
    }

    /** A player leaves: saved, and taken out of its level. */
    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
        player.m_284548_().removeEntity(player);
    }

    private void save(ServerPlayer player) {
        try {
            NbtIo.m_128944_(player.saveWithoutId(new CompoundTag()), playerFile(player));
        } catch (IOException e) {
            System.err.println("Could not save player " + player.m_6302_() + ": " + e);
        }
    }

    /** saveAll */
    public void m_11302_() {
        for (ServerPlayer p : players) save(p);
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    public List<ServerPlayer> getPlayers() { return m_11314_(); }

    /** getPlayer(uuid) */
    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** broadcastSystemMessage: every player gets it (in the action bar when overlay). */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) p.m_240418_(message, overlay);
    }
}
