/*
 * Gives each player a fixed refuge position in the refuge dimension and keeps the assignments
 * across restarts as saved data. get fetches the instance from data storage, building it with load
 * or the constructor. getOrCreateRefugePos assigns a new player the next index and places the
 * initial cabin at the matching cell; later calls return the same position again from the stored
 * index. Indices map onto a square spiral of cells CELL_SIZE blocks apart, and load and m_7176_
 * read and write the counter and the player map under the same keys.
 */
package com.obvara.arcanaconcept.magic.refuge;

import com.obvara.arcanaconcept.init.ModDimensions;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.SavedData;

public class RefugeGridManager extends SavedData {
    private static final String DATA_NAME = "arcanaconcept_refuge_grid";
    private static final int CELL_SIZE = 256; // Espace crucial : 256 blocs entre chaque base

    // Map pour lier l'UUID du joueur à son index dans la spirale
    private final Map<UUID, Integer> playerIndices = new HashMap<>();
    /**
     * Only grows, and an index stays with its player once assigned, even if the cabin could not be
     * placed.
     */
    private int nextAvailableIndex = 0;

    public static RefugeGridManager get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                RefugeGridManager::load,
                RefugeGridManager::new,
                DATA_NAME
        );
    }

    /**
     * worldTarget is used only to reach the server and, through it, the refuge level.
     */
    public BlockPos getOrCreateRefugePos(ServerLevel worldTarget, UUID playerUUID) {
        // 1. On s'assure qu'on travaille bien avec la dimension Master pour la cabane
        ServerLevel worldMaster = worldTarget.m_7654_().m_129880_(ModDimensions.REFUGE_KEY);

        // The cabin is generated only on this first assignment, and only if the refuge level is
        // found; later calls just recompute the position and place nothing.
        if (!playerIndices.containsKey(playerUUID)) {
            int index = nextAvailableIndex;
            playerIndices.put(playerUUID, index);
            nextAvailableIndex++;
            this.m_77762_();

            BlockPos posMasterCenter = calculateSpiralCoordinates(index);

            // 2. On génère la cabane À LA VOLÉE ici
            if (worldMaster != null) {
                generateInitialCabinInMaster(worldMaster, posMasterCenter);
            }
            return posMasterCenter;
        }

        return calculateSpiralCoordinates(playerIndices.get(playerUUID));
    }

    private void generateInitialCabinInMaster(ServerLevel worldMaster, BlockPos center) {
        ResourceLocation structureLocation = new ResourceLocation("arcanaconcept", "initial_cabin");
        StructureTemplateManager templateManager = worldMaster.m_215082_();
        Optional<StructureTemplate> templateOpt = templateManager.m_230407_(structureLocation);

        if (templateOpt.isPresent()) {
            StructureTemplate template = templateOpt.get();

            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .m_74377_(Mirror.NONE)
                    .m_74379_(Rotation.NONE)
                    .m_74392_(true);

            // Centrage de la cabane par rapport aux coordonnées calculées
            Vec3i size = template.m_163801_();
            // Shifts the corner back by half the template's width and depth, using integer
            // division, so the cabin is centred on the cell; a 9 by 7 footprint gives offsets of
            // -4 and -3. The base stays at the cell's height of 64.
            BlockPos placementPos = center.m_7918_(-size.m_123341_() / 2, 0, -size.m_123343_() / 2);

            // LA GÉNÉRATION À LA VOLÉE : Les blocs seront placés instantanément physiquement
            template.m_230328_(worldMaster, placementPos, placementPos, settings, worldMaster.m_213780_(), 3);

            System.out.println("Cabane magique initialisée avec succès depuis le modèle NBT !");
        } else {
            // When the template is missing, only an error is printed; the player keeps the index,
            // and no later call retries the placement.
            System.err.println("[ArcanaConcept] Erreur : Impossible de trouver le modèle de structure : " + structureLocation);
        }
    }

    // Formule de spiralage max-min pour garantir zéro chevauchement
    private BlockPos calculateSpiralCoordinates(int index) {
        if (index == 0) return new BlockPos(0, 64, 0);

        // k is the spiral ring holding index: ring k covers indices (2k-1)^2 to (2k+1)^2 - 1, and
        // m is (2k+1)^2, one past its last index. The four branches pick the side of the ring from
        // how far index lies below m. For index 1, k=1, t=2 and m=9, and the last branch gives
        // x=1, z=-1. Indices 1 to 8 fill the eight cells around the origin, and index 9 starts
        // ring 2 at (2, -2).
        int k = (int) Math.ceil((Math.sqrt(index + 1) - 1.0) / 2.0);
        int t = 2 * k;
        int m = (t + 1) * (t + 1);

        int x, z;
        if (index >= m - t) {
            x = k - (m - index);
            z = -k;
        } else if (index >= m - 2 * t) {
            x = -k;
            z = -k + (m - t - index);
        } else if (index >= m - 3 * t) {
            x = -k + (m - 2 * t - index);
            z = k;
        } else {
            x = k;
            z = k - (m - 3 * t - index);
        }

        // On multiplie par CELL_SIZE pour espacer les bases
        return new BlockPos(x * CELL_SIZE, 64, z * CELL_SIZE);
    }

    // --- Gestion de la persistance entre les redémarrages ---
    public static RefugeGridManager load(CompoundTag tag) {
        RefugeGridManager manager = new RefugeGridManager();
        // The counter is restored as stored, not recomputed from the player map.
        manager.nextAvailableIndex = tag.m_128451_("NextAvailableIndex");
        ListTag list = tag.m_128437_("PlayerAssignments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            UUID uuid = entry.m_128342_("UUID");
            int index = entry.m_128451_("Index");
            manager.playerIndices.put(uuid, index);
        }
        return manager;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("NextAvailableIndex", this.nextAvailableIndex);
        ListTag list = new ListTag();
        // Each player becomes one compound entry holding its UUID and Index, the keys load reads
        // back.
        for (Map.Entry<UUID, Integer> entry : this.playerIndices.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128362_("UUID", entry.getKey());
            entryTag.m_128405_("Index", entry.getValue());
            list.add(entryTag);
        }
        tag.m_128365_("PlayerAssignments", list);
        return tag;
    }
}
