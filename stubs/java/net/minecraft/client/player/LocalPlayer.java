// Stand-in for Minecraft/Forge class net.minecraft.client.player.LocalPlayer, written for this mod (not the real thing).
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;

/**
 * The client's player: a separate object with its own capabilities (the client-side data the
 * mod syncs by packets). What the server would send it every tick (position, look, dimension,
 * effects, camera) is read from the server player with the same UUID.
 */
public class LocalPlayer extends Player {

    /** Host: the client player named name (the same UUID as the server player of that name). */
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** The server's player for this client, or null while there is none (e.g. during a respawn). */
    private ServerPlayer serverPlayer() {
        MinecraftServer server = m_20194_();
        return server == null ? null : server.m_6846_().m_11259_(m_20148_());
    }

    /**
     * Host (Minecraft.tick): take over what the server reports: the level of the server player's
     * dimension (a new ClientLevel when it changed), its position and look, and the entity its
     * camera follows.
     */
    public void syncFromServer(Minecraft minecraft) {
        ServerPlayer server = serverPlayer();
        if (server == null) return;
        if (!server.m_9236_().m_46472_().equals(m_9236_().m_46472_())) {
            ClientLevel level = new ClientLevel(server.m_9236_());
            setLevel(level);
            minecraft.f_91073_ = level;
        }
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
        minecraft.f_91075_ = server.m_8954_() == server ? null : server.m_8954_();
    }

    /** hasEffect: effects are the server's (synced to the client in the game). */
    @Override
    public boolean m_21023_(MobEffect effect) {
        ServerPlayer server = serverPlayer();
        return server != null ? server.m_21023_(effect) : super.m_21023_(effect);
    }
}
