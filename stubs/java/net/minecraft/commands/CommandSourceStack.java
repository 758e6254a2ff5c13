// Stand-in for Minecraft/Forge class net.minecraft.commands.CommandSourceStack, written for this mod (not the real thing).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import standin.Host;

/** Who runs a command: a player, or the console (player null); feedback is printed by the host. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    private final MinecraftServer server;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, MinecraftServer server) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.server = server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The player's level, or the overworld for the console. */
    public ServerLevel getLevel() {
        return player != null ? player.m_284548_() : server.m_129783_();
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Host.print(message.get().getString());
    }

    public void sendFailure(Component message) {
        Host.print(message.getString());
    }
}
