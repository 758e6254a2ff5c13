/*
 * Client-side Forge handlers for the hold-to-open rune wheel key and for Pavane movement input.
 * Pressing the bound key with no screen open requests a sync and then opens RuneWheelScreen. At
 * the end of each client tick the key is polled through GLFW, and the wheel closes once it is
 * released. While Pavane is active and its screen is shown, the tick handler sends the W, A, S, D,
 * space and left shift states to the server every tick.
 */
package com.obvara.arcanaconcept.client;

import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketRequestSync;
import com.obvara.arcanaconcept.network.PavaneInputPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "arcanaconcept", value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // No local player means no world is loaded, so the key is ignored.
        if (mc.f_91074_ == null) return;

        // The wheel opens only when no other screen is shown, and a sync is requested first.
        if (event.getKey() == KeyInit.OPEN_RUNE_WHEEL.getKey().m_84873_() && event.getAction() == GLFW.GLFW_PRESS) {
            if (mc.f_91080_ == null) {
                ArcanaNetwork.CHANNEL.sendToServer(new PacketRequestSync());
                mc.m_91152_(new RuneWheelScreen());
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the logic runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mc.f_91080_ instanceof RuneWheelScreen) {
            long windowHandle = mc.m_91268_().m_85439_();
            int keyCode = KeyInit.OPEN_RUNE_WHEEL.getKey().m_84873_();
            // Reads the physical key state directly, so the release is seen even while the open
            // screen receives the key events.
            boolean isStillDown = GLFW.glfwGetKey(windowHandle, keyCode) == GLFW.GLFW_PRESS;

            if (!isStillDown) {
                mc.f_91080_.m_7379_();
                mc.m_91152_(null);
            }
            // Returning here keeps Pavane input from being sent while the wheel is open.
            return;
        }

        // SOL PAVANE : lecture des touches
        if (PavaneClientState.isActive() && mc.f_91080_ instanceof PavaneScreen) {
            long window = mc.m_91268_().m_85439_();
            boolean up = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS;
            boolean down = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_S) == GLFW.GLFW_PRESS;
            boolean left = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS;
            boolean right = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS;
            boolean flyUp = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;
            boolean flyDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS;

            // On envoie l'état des touches au serveur
            ArcanaNetwork.CHANNEL.sendToServer(new PavaneInputPacket(up, down, left, right, flyUp, flyDown));
        }
    }
}
