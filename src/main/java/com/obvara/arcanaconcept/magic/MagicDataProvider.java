package com.obvara.arcanaconcept.magic;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attached to every player (ArcanaWorldEvents.onAttachCapabilitiesPlayer). Holds one MagicData,
 * created on first use, and saves it with the player through MagicData.saveNBTData/loadNBTData.
 * The capability type is registered by @AutoRegisterCapability on MagicData.
 */
public class MagicDataProvider implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<MagicData> PLAYER_MAGIC = CapabilityManager.get(new CapabilityToken<>() {});

    private MagicData magicData = null;
    private final LazyOptional<MagicData> optional = LazyOptional.of(this::createMagicData);

    private MagicData createMagicData() {
        if (this.magicData == null) {
            this.magicData = new MagicData();
        }
        return this.magicData;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Answers only for PLAYER_MAGIC; any other capability gets an empty optional.
        return PLAYER_MAGIC.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        createMagicData().saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        createMagicData().loadNBTData(nbt);
    }
}
