// Stand-in for Minecraft/Forge class net.minecraft.world.level.block.entity.BlockEntity, written for this mod (not the real thing).
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Data kept at one block position. The level creates it when an EntityBlock is placed, sets its level,
 * and saves it with saveWithoutMetadata / reads it back with load. Client and server share the object.
 */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    @Nullable
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = level; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    /** setBlockState: the level keeps it equal to the state stored at the position. */
    public void m_155250_(BlockState state) { this.blockState = state; }

    /** setChanged: the data changed and must be saved (the level saves every block entity anyway). */
    public void m_6596_() {
    }

    /** load */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata */
    public final CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: none unless the block entity sends one. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** setRemoved */
    public void m_7651_() { this.removed = true; }

    // --- Forge extensions ---

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    /** Called once the block entity is in a level. */
    public void onLoad() {
    }

    /** The client rebuilds models from getModelData when drawing; nothing to request here. */
    public void requestModelDataUpdate() {
    }

    public ModelData getModelData() { return ModelData.EMPTY; }
}
