/*
 * Registers the mod's content with the mod event bus and wires up its setup and client hooks. The
 * constructor registers runes, entities, blocks and block entities, then queues commonSetup and
 * adds a server-side config. On the client only, it also hooks ClientSkyHandler into both buses.
 * commonSetup later defers spell registration to enqueueWork and starts the network channel.
 */
package com.obvara.arcanaconcept;

import com.obvara.arcanaconcept.client.ClientSkyHandler;
import com.obvara.arcanaconcept.config.ArcanaConfig;
import com.obvara.arcanaconcept.init.ModBlockEntities;
import com.obvara.arcanaconcept.init.ModBlocks;
import com.obvara.arcanaconcept.init.ModEntities;
import com.obvara.arcanaconcept.init.ModRunes;
import com.obvara.arcanaconcept.magic.spell.registry.SpellRegistrations;
import com.obvara.arcanaconcept.network.ArcanaNetwork;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ArcanaConcept.MODID)
public class ArcanaConcept {

    public static final String MODID = "arcanaconcept";

    public ArcanaConcept() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register Runes
        ModRunes.register(modBus);

        // Register Entities
        ModEntities.register(modBus);

        // Registries
        ModBlocks.BLOCKS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        // commonSetup runs only after the registries above are registered on the same bus, so
        // spell and network setup can use them.
        modBus.addListener(this::commonSetup);

        // Register du fichier de config serveur
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ArcanaConfig.SERVER_SPEC);

        // Enregistrement des Shaders (Client Only)
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Listeners inside this lambda are added only on the client, so a dedicated server
            // never loads ClientSkyHandler.
            modBus.addListener(ClientSkyHandler::onRegisterShaders);
            MinecraftForge.EVENT_BUS.register(ClientSkyHandler.class);
        });

        // Registering the instance on the Forge bus makes any subscribed instance methods of this
        // class receive game events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Spell registration goes through enqueueWork so it runs on the main thread, while network
     * init runs immediately in the setup event.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Init Spells
        event.enqueueWork(SpellRegistrations::registerAll);

        // Init Network
        ArcanaNetwork.init();
    }
}
