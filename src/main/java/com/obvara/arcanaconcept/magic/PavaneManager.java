/*
 * Runs one player's server-side summoning session. The player stays pinned where the session began
 * while their view follows a flying camera drone, from which they deploy, select and command
 * squads of summoned mobs. tick() drives it: it handles pending cleanup, re-pins the player, moves
 * the drone from the flags last sent through updateInputs, then charges mana for the squads.
 * Between ticks, packet handlers change activeSquads and push the new list to the client with
 * sendSquadSync. setCameraDrone must be called before the first tick, because tick dereferences
 * the drone without a null check.
 */
package com.obvara.arcanaconcept.magic;

import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.events.ArcanaWorldEvents;
import com.obvara.arcanaconcept.magic.summon.SummonUnitConfig;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketPavaneSquadOrder;
import com.obvara.arcanaconcept.network.PacketPavaneSquadSync;
import com.obvara.arcanaconcept.network.PacketPavaneStart;
import com.obvara.arcanaconcept.network.PacketPavaneStatsSync;
import com.obvara.arcanaconcept.network.PacketUpdateSoulReserve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class PavaneManager {
    private final ServerPlayer owner;
    private final ServerLevel level;
    /**
     * The caller's map is kept as the same object, so the reserve counts that deploySquad
     * decrements are visible to whoever passed it in.
     */
    private final Map<EntityType<?>, Integer> soulReserve;
    /**
     * Squads deployed in this session. manageMana prunes squads with no members, and cleanup
     * dissipates whatever is left.
     */
    private final List<PavaneSquad> activeSquads = new ArrayList<>();
    /**
     * In blocks. This caps how far the drone may move from the pinned player, and how far an
     * explicit deploy position may be from the drone.
     */
    private static final double MAX_DRONE_DISTANCE = 150.0;
    
    private Entity cameraDrone;
    /** The chunk holding the drone's ticket, removed when the drone leaves it or at cleanup. */
    private ChunkPos ticketChunk;
    /**
     * When isRunning is false, packet commands are refused. needsCleanup postpones teardown to the
     * start of the next tick rather than running it inside the call that ended the session.
     */
    private boolean isRunning = true;
    private boolean needsCleanup = false;
    
    /**
     * Captured in the constructor. These are both the anchor for tickPlayerAnchor and the place
     * cleanup returns the player to.
     */
    private final Vec3 originalPos;
    private final float originalYaw;
    private final float originalPitch;
    
    // Liste pour mapper l'index au type d'entité
    private final List<EntityType<?>> hotbarMapping = new ArrayList<>();

    /**
     * These are the latest flags from the client. They persist until the next updateInputs, so a
     * held key moves the drone on every tick.
     */
    private boolean inputForward, inputBack, inputLeft, inputRight, inputUp, inputDown;

    /**
     * The position and rotation are read here, so the manager must be built while the player still
     * stands where the session should end.
     */
    public PavaneManager(ServerPlayer player, Map<EntityType<?>, Integer> reserve) {
        this.owner = player;
        this.level = player.m_284548_();
        this.soulReserve = reserve;
        this.hotbarMapping.addAll(reserve.keySet());
        
        this.originalPos = new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_());
        this.originalYaw = player.m_146908_();
        this.originalPitch = player.m_146909_();
    }

    public void setCameraDrone(Entity drone) { this.cameraDrone = drone; }

    /**
     * The owner's color from assign is not kept here; deploySquad calls assign again for each
     * squad's color index.
     */
    public void startRTSLogic() {
        PavaneColorRegistry.assign(owner);
        setupTeam();
    }

    public void tick() {
        // Checked first so an ended session is torn down once and no other logic runs on that
        // tick. The flag is reset before cleanup.
        if (needsCleanup) {
            needsCleanup = false;
            cleanup();
            return;
        }
        if (!this.isRunning) return;
        if (!isPlayerValid()) { cleanup(); return; }

        // Whenever the owner's camera entity is anything other than the drone, it is set back to
        // the drone.
        if (this.owner.m_8954_() != this.cameraDrone) {
            this.owner.m_9213_(this.cameraDrone);
        }

        // Only a status message is shown here; the session state is not changed by this check.
        if (this.owner.m_6144_()) {
            owner.m_5661_(Component.m_237115_("message.arcanaconcept.pavane_defunts.impossible_action"), true);
        }

        // The anchor runs before the drone moves, because the drone's distance limit is measured
        // from the owner's position, which is then exactly originalPos.
        tickPlayerAnchor();
        updateCameraMovement(); 
        manageMana(); 
        
        if (!this.isRunning) this.needsCleanup = true;
    }

    /**
     * Mana, pruning and squad updates run only when the magic capability is present. The selection
     * particles below are drawn either way.
     */
    private void manageMana() {
        owner.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
            // Empty squads are dropped before costs are summed, so they cost nothing. The client
            // list is resent only if something was removed.
            int sizeBefore = activeSquads.size();
            activeSquads.removeIf(PavaneSquad::isEmpty);
            if (activeSquads.size() != sizeBefore) {
                sendSquadSync();
            }

            // updateTick runs for each squad in the same pass that sums costs. For example, squads
            // costing 0.5 and 1.5 give a total of 2.0 for this tick.
            float totalCost = 0;
            for (PavaneSquad squad : activeSquads) {
                totalCost += squad.getTickCost();
                squad.updateTick();
            }
            
            // The cost is zeroed before the stats packet is built, so the client also sees 0.
            boolean isFree = data.isArkheRoot && !ArcanaConfig.IS_MULTIPLAYER_MODE.get();
            if (isFree) totalCost = 0;

            float manaRegen = ArcanaWorldEvents.getManaRegenFor(owner, data);
            int totalUnits = activeSquads.stream().mapToInt(s -> s.getMembers().size()).sum();
            
            ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner),
                    new PacketPavaneStatsSync(totalCost, manaRegen, totalUnits));

            // When mana cannot cover the tick, only the single most expensive squad is dissipated.
            // The sort is descending by cost, so index 0 is the priciest, and it reorders
            // activeSquads itself. Example: mana 1.0 with costs 0.5 and 1.5 gives a total of 2.0,
            // which exceeds 1.0, so the 1.5 squad goes and mana ends at 0.
            if (data.getMana() < totalCost && !activeSquads.isEmpty()) {
                activeSquads.sort((a1, a2) -> Float.compare(a2.getTickCost(), a1.getTickCost()));
                PavaneSquad expensive = activeSquads.get(0);
                expensive.dissipate();
                activeSquads.remove(0);
                sendSquadSync();
                owner.m_240418_(Component.m_237115_("message.arcanaconcept.pavane_defunts.mana_low"), true);
            }
            
            data.setMana(Math.max(0, data.getMana() - totalCost));
            
            // The session ends only with no mana and no squads. While squads cost anything, zero
            // mana removes one per tick, most expensive first, until none remain.
            if (data.getMana() <= 0 && activeSquads.isEmpty()) {
                this.isRunning = false;
                this.needsCleanup = true; 
            }

            // The action-bar count is the number of squads, not of units.
            owner.m_5661_(Component.m_237110_("message.arcanaconcept.pavane_defunts.active_units", activeSquads.size()), true);
        });

        // Particules de sélection
        for (PavaneSquad squad : activeSquads) {
            if (squad.isSelected()) {
                for (Mob m : squad.getMembers()) {
                    if (m.m_6084_() && level.m_46467_() % 5 == 0) {
                        for (int i = 0; i < 360; i += 90) {
                            double rad = Math.toRadians(i);
                            double px = m.m_20185_() + Math.cos(rad) * 0.7;
                            double py = m.m_20186_() + 0.1;
                            double pz = m.m_20189_() + Math.sin(rad) * 0.7;
                            level.m_8624_(owner, ParticleTypes.f_123745_, true, px, py, pz, 1, 0, 0, 0, 0.02);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing, with no message, when the reserve for the type is zero or absent.
     */
    private void deploySquad(EntityType<?> type, Vec3 pos) {
        SummonUnitConfig.UnitConfig config = SummonUnitConfig.getConfigFor(type);
        int availableSquadsInReserve = soulReserve.getOrDefault(type, 0);
        
        if (availableSquadsInReserve > 0) {
            // RÈGLE ADDITIVE : Compte les unités déjà actives
            int currentCountForType = 0;
            for(PavaneSquad squad : activeSquads) {
                if(squad.getType() == type) {
                    currentCountForType += squad.getMembers().size();
                }
            }

            // The limit counts living members of every active squad of this type, not squads.
            if (currentCountForType >= config.getTotalMaxMobs()) {
                owner.m_5661_(Component.m_237110_("message.arcanaconcept.pavane_defunts.army_limit", type.m_20676_()), true);
                return;
            }

            // Calcul flexible : Ajoute une escouade entière si possible, sinon les restes
            int spaceRemainingForType = config.getTotalMaxMobs() - currentCountForType;
            // Example: with 5 units per squad, a total cap of 12 and 10 already alive, 2 are
            // spawned, yet a whole reserve squad is still spent.
            int countToSpawn = Math.min(config.unitsPerSquad(), spaceRemainingForType);

            // The reserve is decremented and sent to the client by registry name before the squad
            // is created.
            soulReserve.put(type, availableSquadsInReserve - 1);
            String regName = ForgeRegistries.ENTITY_TYPES.getKey(type).toString();
            ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), 
                new PacketUpdateSoulReserve(regName, availableSquadsInReserve - 1));

            PavaneSquad newSquad = new PavaneSquad(level, type, pos, countToSpawn, owner);
            newSquad.setColorIndex(PavaneColorRegistry.assign(owner));
            activeSquads.add(newSquad);

            // Runs after construction so the members already exist. It only has an effect once
            // setupTeam has created the owner's team.
            setupSquadTeam(newSquad);
            sendSquadSync();
            owner.m_5661_(Component.m_237110_("message.arcanaconcept.pavane_defunts.deploy", countToSpawn, type.m_20676_()), true);
        }
    }

    /**
     * Sends the full list rather than changes. Squads with no living members are left out, so the
     * client never lists an empty one.
     */
    private void sendSquadSync() {
        List<PacketPavaneSquadSync.SquadEntry> entries = new ArrayList<>();
        for (PavaneSquad squad : activeSquads) {
            squad.isEmpty(); int alive = squad.getMembers().size();
            if (alive > 0) entries.add(new PacketPavaneSquadSync.SquadEntry(squad.getType(), alive, squad.isSelected()));
        }
        ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), new PacketPavaneSquadSync(entries));
    }

    /**
     * The team name format matches setupTeam: "pavane_" plus the first 8 characters of the owner's
     * UUID string.
     */
    private void setupSquadTeam(PavaneSquad squad) {
        String teamName = "pavane_" + owner.m_20148_().toString().substring(0, 8);
        PlayerTeam team = level.m_6188_().m_83489_(teamName);
        if (team != null) {
            for (Mob member : squad.getMembers()) {
                level.m_6188_().m_6546_(member.m_6302_(), team);
            }
        }
    }

    /**
     * Applies to every squad of the type, selected or not. Only ABANDON resyncs, because a sync
     * entry carries just type, count and selection, none of which a tactical order changes.
     */
    public void applySquadOrder(EntityType<?> type, PacketPavaneSquadOrder.Order order) {
        if (!isRunning) return;
        List<PavaneSquad> targets = activeSquads.stream().filter(s -> s.getType() == type).toList();
        if (targets.isEmpty()) return;
        switch (order) {
            case ABANDON -> {
                // targets is a separate list, so removing from activeSquads here does not disturb
                // the loop.
                targets.forEach(s -> { s.dissipate(); activeSquads.remove(s); });
                sendSquadSync();
                owner.m_5661_(Component.m_237115_("message.arcanaconcept.pavane_defunts.squad_abandoned"), true);
            }
            case DEFENSIVE -> {
                targets.forEach(s -> s.setTacticalOrder(PavaneSquad.TacticalOrder.DEFENSIVE));
                owner.m_5661_(Component.m_237115_("message.arcanaconcept.pavane_defunts.squad_defensive"), true);
            }
            case HOLD_POSITION -> {
                targets.forEach(s -> s.setTacticalOrder(PavaneSquad.TacticalOrder.HOLD_POSITION));
                owner.m_5661_(Component.m_237115_("message.arcanaconcept.pavane_defunts.squad_hold"), true);
            }
        }
    }

    /**
     * Replaces the selection rather than adding to it. The sync goes out even when nothing
     * matched, so the client sees the cleared selection.
     */
    public void selectAllOfType(EntityType<?> type) {
        if (!isRunning) return;
        activeSquads.forEach(s -> s.setSelected(false));
        boolean found = false;
        for (PavaneSquad s : activeSquads) if (s.getType() == type) { s.setSelected(true); found = true; }
        if (found) owner.m_5661_(Component.m_237110_("message.arcanaconcept.pavane_defunts.squad_selected", type.m_20676_()), true);
        sendSquadSync();
    }

    /**
     * An explicit position is used only if it lies within 150 blocks of the drone. Otherwise a ray
     * is cast 100 blocks straight down from the drone, ignoring fluids, and deploys at the first
     * block hit. Any other case is dropped silently.
     */
    public void deployFromPacket(EntityType<?> type, Optional<Vec3> explicitPos) {
        if (explicitPos.isPresent()) {
            Vec3 pos = explicitPos.get();
            if (cameraDrone != null && pos.m_82554_(cameraDrone.m_20182_()) <= MAX_DRONE_DISTANCE) {
                deploySquad(type, pos);
            }
        } else if (cameraDrone != null) {
            Vec3 start = cameraDrone.m_20182_();
            Vec3 end = start.m_82520_(0, -100, 0);
            BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, cameraDrone));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                deploySquad(type, hit.m_82450_());
            }
        }
    }

    /**
     * Only sets flags; the teardown happens on the next tick.
     */
    public void stop() { 
        this.isRunning = false; 
        this.needsCleanup = true; 
    }

    /**
     * Restores the player and camera, dissipates every squad, removes the drone and its chunk
     * ticket, tells the client the session ended, and deletes any owner team whose name starts
     * with "pavane_". It then unregisters and releases the color, so the manager is unreachable
     * afterward.
     */
    private void cleanup() {
        if (owner != null) {
            owner.m_8999_(level, originalPos.f_82479_, originalPos.f_82480_, originalPos.f_82481_, originalYaw, originalPitch);
            owner.m_20256_(Vec3.f_82478_);
            owner.f_19789_ = 0;
            owner.m_9213_(owner);
            // The camera packet is sent explicitly so the client switches its view back to the
            // player.
            owner.f_8906_.m_9829_(new ClientboundSetCameraPacket(owner));
            owner.m_20256_(Vec3.f_82478_);
        }

        for (PavaneSquad squad : activeSquads) {
            squad.dissipate(); 
        }
        activeSquads.clear(); 

        if (cameraDrone != null) cameraDrone.m_146870_();
        // Uses the same ticket type, level and owner-chunk argument as the addition in
        // updateCameraMovement. The owner's chunk matches because the owner was pinned at
        // originalPos and has just been put back there.
        if (ticketChunk != null) level.m_7726_().m_8438_(TicketType.f_9444_, ticketChunk, 4, owner.m_146902_());
        
        ArcanaNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), new PacketPavaneStart(false, Collections.emptyMap()));
        
        PlayerTeam team = level.m_6188_().m_83500_(owner.m_6302_());
        if (team != null && team.m_5758_().startsWith("pavane_")) {
            // The owner is taken off the team before the team is removed.
            level.m_6188_().m_6519_(owner.m_6302_(), team);
            level.m_6188_().m_83475_(team);
        }
        
        // These run last, after every other teardown step.
        PavaneRegistry.unregister(owner);
        PavaneColorRegistry.release(owner);
        
        owner.m_213846_(Component.m_237115_("message.arcanaconcept.pavane_defunts.end"));
    }

    private boolean isPlayerValid() { return owner != null && !owner.m_9232_() && owner.m_6084_(); }

    private Vec3 getCursorPosition(double range) {
        Vec3 start = cameraDrone.m_146892_();
        Vec3 end = start.m_82549_(cameraDrone.m_20154_().m_82490_(range));
        BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, cameraDrone));
        return hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : null;
    }

    /**
     * Each call overwrites all six flags.
     */
    public void updateInputs(boolean forward, boolean back, boolean left, boolean right, boolean up, boolean down) {
        this.inputForward = forward; this.inputBack = back; this.inputLeft = left; this.inputRight = right; this.inputUp = up; this.inputDown = down;
    }

    /**
     * The drone is forced to pitch 90 and yaw 0 each tick. With yaw 0, forwardX = 0 and
     * forwardZ = 1, so forward is +Z and right is (-1, 0, 0).
     */
    private void updateCameraMovement() {
        double speed = 0.5; // Vitesse du déplacement libre
        Vec3 playerPos = owner.m_20182_();

        // On garde le drone orienté vers le bas (Pitch 90, Yaw 0)
        cameraDrone.m_146926_(90);
        cameraDrone.m_146922_(0);
        cameraDrone.m_5616_(0);

        // Déplacement directionnel libre par inputs
        float yaw = cameraDrone.m_146908_();
        float forwardX = -Mth.m_14031_(yaw * ((float)Math.PI / 180F));
        float forwardZ = Mth.m_14089_(yaw * ((float)Math.PI / 180F));
        
        // Right is (-forwardZ, 0, -forwardX), so the left key, which subtracts it, moves toward
        // +X.
        Vec3 forward = new Vec3(forwardX, 0, forwardZ).m_82541_();
        Vec3 right = new Vec3(-forwardZ, 0, -forwardX).m_82541_();

        Vec3 motion = Vec3.f_82478_;
        if (inputForward) motion = motion.m_82549_(forward);
        if (inputBack) motion = motion.m_82546_(forward);
        if (inputLeft) motion = motion.m_82546_(right);
        if (inputRight) motion = motion.m_82549_(right);
        
        // This is a reference comparison: motion is still the ZERO constant only when no
        // horizontal key is pressed. Opposing keys such as forward plus back still enter with a
        // zero step.
        if (motion != Vec3.f_82478_ || inputUp || inputDown) {
            // Up wins over down. Horizontal steps are not normalized, so forward plus right gives
            // (-1, 0, 1) times 0.5, about 0.71 blocks per tick.
            double vertical = inputUp ? 0.4 : (inputDown ? -0.4 : 0);
            
            double nextX = cameraDrone.m_20185_() + motion.f_82479_ * speed;
            double nextY = cameraDrone.m_20186_() + vertical;
            double nextZ = cameraDrone.m_20189_() + motion.f_82481_ * speed;
            
            Vec3 nextPos = new Vec3(nextX, nextY, nextZ);
            
            // Limitation de la distance max par rapport au joueur
            if (nextPos.m_82554_(playerPos) <= MAX_DRONE_DISTANCE) {
                cameraDrone.m_6034_(nextX, nextY, nextZ);
            }
        }

        // Every second tick a ticket is placed at the drone's chunk, with 4 and the owner's chunk
        // position as arguments, and the one at the chunk it left is removed. The owner's client
        // chunk cache is recentered on the drone's chunk.
        if (level.m_46467_() % 2 == 0) {
            ChunkPos currentChunk = cameraDrone.m_146902_();
            if (ticketChunk != null && !ticketChunk.equals(currentChunk)) level.m_7726_().m_8438_(TicketType.f_9444_, ticketChunk, 4, owner.m_146902_());
            ticketChunk = currentChunk;
            level.m_7726_().m_8387_(TicketType.f_9444_, currentChunk, 4, owner.m_146902_());
            owner.f_8906_.m_9829_(new ClientboundSetChunkCacheCenterPacket(currentChunk.f_45578_, currentChunk.f_45579_));
        }

        // The camera packet is resent every 10 ticks to keep the client's view on the drone.
        if (level.m_46467_() % 10 == 0) {
            owner.f_8906_.m_9829_(new ClientboundSetCameraPacket(cameraDrone));
        }
    }
    /**
     * Only selected squads move, and they take the order in which they sit in activeSquads.
     */
    public void giveOrderFromPacket(Vec3 targetPos) {
        if (!isRunning) return;
        List<PavaneSquad> selected = activeSquads.stream().filter(PavaneSquad::isSelected).toList();
        if (selected.isEmpty()) return;

        // Formation circulaire
        for (int i = 0; i < selected.size(); i++) {
            // On répartit les escouades dans un rayon de 4 blocs autour du clic
            double angle = i * (2 * Math.PI / selected.size());
            // A lone squad goes exactly to the target. Otherwise squads spread evenly on a 4-block
            // circle. Example with 3 squads: angles 0, 120 and 240 degrees, with the first at
            // target + (4, 0, 0) and the second at about (-2, 0, 3.46). All keep the target's Y.
            double dist = selected.size() > 1 ? 4.0 : 0.0;
            
            Vec3 offsetPos = new Vec3(
                targetPos.f_82479_ + Math.cos(angle) * dist,
                targetPos.f_82480_,
                targetPos.f_82481_ + Math.sin(angle) * dist
            );
            
            selected.get(i).setOrder(offsetPos, owner);
        }

        level.m_8767_(ParticleTypes.f_123746_, targetPos.f_82479_, targetPos.f_82480_ + 0.2, targetPos.f_82481_, 15, 0.2, 0.1, 0.2, 0.05);
    }
    
    /**
     * Re-pins the owner at the captured position and rotation on each running tick, with zero
     * velocity. The same position and rotation are also sent through the owner's connection.
     */
    public void tickPlayerAnchor() {
        if (owner == null || !isRunning) return;
        owner.m_19890_(originalPos.f_82479_, originalPos.f_82480_, originalPos.f_82481_, originalYaw, originalPitch);
        owner.m_20256_(Vec3.f_82478_);
        owner.f_19789_ = 0;
        owner.f_8906_.m_9774_(originalPos.f_82479_, originalPos.f_82480_, originalPos.f_82481_, originalYaw, originalPitch);
    }

    private void setupTeam() {
        String teamName = "pavane_" + owner.m_20148_().toString().substring(0, 8);
        ServerScoreboard scoreboard = level.m_6188_();
        PlayerTeam team = scoreboard.m_83489_(teamName);
        // An existing team of the same name is reused, so starting a new session does not try to
        // create a duplicate.
        if (team == null) team = scoreboard.m_83492_(teamName);
        team.m_83355_(false);
        scoreboard.m_6546_(owner.m_6302_(), team);
    }

    /**
     * Only the first squad the click hits is toggled. A click that hits no squad clears every
     * selection.
     */
    public void handleLeftClick(Vec3 targetPos, boolean ignoredShift) {
        if (!isRunning) return;
        boolean hitAny = false;
        for (PavaneSquad squad : activeSquads) {
            if (squad.isHitByClick(targetPos)) {
                squad.setSelected(!squad.isSelected());
                hitAny = true;
                String key = squad.isSelected() ? "message.arcanaconcept.pavane_defunts.selection_added" : "message.arcanaconcept.pavane_defunts.selection_removed";
                owner.m_5661_(Component.m_237115_(key), true);
                break;
            }
        }
        if (!hitAny) {
            activeSquads.forEach(s -> s.setSelected(false));
            owner.m_5661_(Component.m_237115_("message.arcanaconcept.pavane_defunts.selection_cleared"), true);
        }
        sendSquadSync();
    }
}
