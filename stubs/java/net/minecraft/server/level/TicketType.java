// Stand-in for Minecraft/Forge class net.minecraft.server.level.TicketType, written for this mod (not the real thing).
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

/** Why a chunk is kept loaded; the stand-in never unloads chunks, so a ticket only loads them. */
public class TicketType<T> {
    /** PLAYER */
    public static final TicketType<ChunkPos> f_9444_ = new TicketType<>("player");

    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
