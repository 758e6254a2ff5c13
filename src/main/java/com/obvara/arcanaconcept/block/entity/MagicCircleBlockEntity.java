/*
 * Keeps a list of circle entries for one block and rebuilds it from an integer spell type: 1, 2
 * and 3 choose fixed profiles, and any other value chooses a random default. initialize clears and
 * refills the list, then recolours it, and for type 3 the colour follows ragnarokProgress. Only
 * the type and progress are written to saved data and to the update tag, and loading either one
 * calls initialize again, so the circle list is not stored but regenerated. m_6596_ is overridden
 * so that, on the server side, each change also calls m_7260_ on the level with flag 3.
 */
package com.obvara.arcanaconcept.block.entity;

import com.obvara.arcanaconcept.init.ModBlockEntities;
import com.obvara.arcanaconcept.magic.renderer.MagicCircleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MagicCircleBlockEntity extends BlockEntity {

    /**
     * Shared with the renderer through getCircles; initialize clears and refills it in place, so
     * its contents always reflect the last type passed.
     */
    private final List<MagicCircleInstance> circles = new ArrayList<>();
    private int spellType = 0; // Type de profil de rendu

    public MagicCircleBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.MAGIC_CIRCLE_BE.get(), pos, state);
    }

    public void initialize(int type) {
        this.spellType = type;
        this.circles.clear();
        // A new unseeded Random per call, so the annihilator and default profiles differ on each
        // rebuild, including rebuilds on load; the other two profiles ignore it.
        Random random = new Random();

        switch (type) {
            case 1: createChlorophyllProfile(random); break;
            case 2: createAnnihilatorProfile(random); break;
            case 3: createRagnarokProfile(random); break;
            default: createDefaultProfile(random); break;
        }
        updateCirclesColor();
        // Goes through the override below, which on a server level also calls m_7260_ so the new
        // state reaches clients.
        this.m_6596_();
    }

    // --- PROFILS DE MAGIE (Logique Serveur & Rendu) ---

    private float ragnarokProgress = 0.0f;

    /**
     * The ramp below spans progress 0 to 1: at 0 the colour is (0, 0.4, 1) with alpha 0.6, at 1 it
     * is (1, 1, 1) with alpha 1.0.
     */
    public void setRagnarokProgress(float progress) {
        this.ragnarokProgress = progress;
        updateCirclesColor();
        this.m_6596_();
    }

    private void updateCirclesColor() {
        // Only the Ragnarok profile tracks progress. Other types keep their profile colours; a
        // rebuild through initialize applies the progress again.
        if (this.spellType != 3) return;

        float r;
        float g;
        float b;

        // Example: progress 0.25 gives t 0.5 and colour (0, 0.7, 1); progress 0.75 gives t 0.5 and
        // colour (0.5, 1, 1).
        if (ragnarokProgress < 0.5f) {
            // PHASE 1 : Montée de l'énergie (Bleu -> Cyan)
            float t = ragnarokProgress * 2.0f;
            r = 0.0f;
            g = 0.4f + (0.6f * t); // S'illumine
            b = 1.0f;
        } else {
            // PHASE 2 : Explosion (Cyan -> Blanc)
            float t = (ragnarokProgress - 0.5f) * 2.0f;
            r = t;
            g = 1.0f;
            b = 1.0f;
        }

        for (MagicCircleInstance circle : this.circles) {
            // One colour for every entry, replacing the per-entry colours the Ragnarok profile
            // created; alpha at progress 0.75 is 0.6 + 0.3 = 0.9.
            circle.setColor(r, g, b, 0.6f + (ragnarokProgress * 0.4f));
        }
    }

    private void createChlorophyllProfile(Random rand) {
        // Un cercle central vert
        this.circles.add(new MagicCircleInstance(0, 0, 1.5f, 0, 15f, 0.1f, 0.8f, 0.2f, 0.6f));
        // Quelques satellites
        for (int i = 0; i < 5; i++) {
            // Five satellites whose second argument steps 2 to 6 and fourth 0 to 400 in hundreds;
            // no randomness, so this profile is identical on every rebuild.
            circles.add(new MagicCircleInstance(8, 2 + i, 5, i * 100, 2f, 0.5f, 1.0f, 0.5f, 0.4f));
        }
    }

    private void createAnnihilatorProfile(Random rand) {
        // Une colonne de lumière violette
        for (int i = 0; i < 12; i++) {
            // Twelve entries: the first argument grows 2, 3.5 … 18.5, the second falls -3 to -14,
            // the fourth is random in [0, 1000) and the fifth in [1, 2).
            circles.add(new MagicCircleInstance(2 + i*1.5f, -3 - i, 10, rand.nextFloat() * 1000, 1.0f + rand.nextFloat(), 0.7f, 0.0f, 1.0f, 0.8f));
        }
    }

    private void createRagnarokProfile(Random rand) {
        // Un cercle central gigantesque et pur
        this.circles.add(new MagicCircleInstance(0, 0, 5.0f, 0, 40f, 0.0f, 0.8f, 1.0f, 0.6f));
        // Des cercles secondaires
        for (int i = 0; i < 3; i++) {
            // bigRadius is 1, 2 and 3, giving four entries with the central one.
            float bigRadius = 1.0f * (i + 1);
            circles.add(new MagicCircleInstance(bigRadius, 2 + i, 3, i * 45, 1.0f, 0.0f, 0.5f, 0.9f, 0.4f));
        }
    }

    private void createDefaultProfile(Random rand) {
        for (int i = 0; i < 50; i++) {
            float r = rand.nextFloat();
            // Fifty entries whose first argument 1 + r * 4 lies in [1, 5) and fourth in [0, 1000).
            circles.add(new MagicCircleInstance(1 + r * 4, 0.5f, 2, rand.nextFloat() * 1000, 1.0f, 0.5f, 0.5f, 1.0f, 0.5f));
        }
    }

    /**
     * Returns the live list itself, so callers see each rebuild and can change it.
     */
    public List<MagicCircleInstance> getCircles() {
        return circles;
    }

    // --- PERSISTANCE ET SYNC ---

    @Override
    public net.minecraft.nbt.CompoundTag m_5995_() {
        // The update tag carries just the type and progress; the receiving side regenerates
        // circles from them.
        net.minecraft.nbt.CompoundTag nbt = super.m_5995_();
        nbt.m_128405_("SpellType", this.spellType);
        nbt.m_128350_("RagnarokProgress", this.ragnarokProgress);
        return nbt;
    }

    @Override
    public void handleUpdateTag(net.minecraft.nbt.CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Without SpellType the tag triggers no rebuild here beyond whatever the super call does.
        if (tag.m_128441_("SpellType")) {
            this.initialize(tag.m_128451_("SpellType"));

        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Rebuilds from the current spellType only when the level's f_46443_ flag is set.
        if (this.f_58857_.f_46443_) {
            initialize(this.spellType);
        }
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        // The null check covers calls made before a level is attached; the same state is passed as
        // both old and new.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(net.minecraft.nbt.CompoundTag nbt) {
        super.m_183515_(nbt);
        // Same two keys as m_5995_; the circle list itself is never written.
        nbt.m_128405_("SpellType", this.spellType);
        nbt.m_128350_("RagnarokProgress", this.ragnarokProgress);
    }

    @Override
    public void m_142466_(net.minecraft.nbt.CompoundTag nbt) {
        super.m_142466_(nbt);
        this.spellType = nbt.m_128451_("SpellType");
        this.ragnarokProgress = nbt.m_128457_("RagnarokProgress");
        // Called after progress is read so a Ragnarok rebuild recolours with the loaded value;
        // this also goes through m_6596_.
        this.initialize(this.spellType);
    }
}
