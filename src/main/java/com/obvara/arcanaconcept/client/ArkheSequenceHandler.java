/*
 * Collects angle inputs in a static buffer and, once exactly 24 have arrived, compares them in
 * order with the first column of ArkheClientManager's matrix. A full match sets the local player's
 * isArkheRoot flag, sends an activation request to the server, plays a sound and prints status
 * lines in chat. A mismatch or a missing matrix only empties the buffer, and reset discards a
 * partial sequence.
 */
package com.obvara.arcanaconcept.client;

import com.obvara.arcanaconcept.client.grimoire.ArkheClientManager;
import com.obvara.arcanaconcept.magic.MagicData;
import com.obvara.arcanaconcept.magic.MagicDataProvider;
import com.obvara.arcanaconcept.network.ArcanaNetwork;
import com.obvara.arcanaconcept.network.PacketActivateArkheRequest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class ArkheSequenceHandler {

    /**
     * Holds the inputs since the last clear and is shared by every caller.
     */
    private static final List<Integer> inputBuffer = new ArrayList<>();
    private static final int REQUIRED_LENGTH = 24;

    public static void registerInput(int angle) {
        inputBuffer.add(angle);

        // The check runs at exactly 24; every path through checkSequence clears the buffer, so the
        // next input starts a new sequence.
        if (inputBuffer.size() == REQUIRED_LENGTH) {
            checkSequence();
        } else if (inputBuffer.size() > REQUIRED_LENGTH) {
            inputBuffer.clear();
        }
    }

    private static void checkSequence() {
        // The matrix needs at least 24 rows with at least one column each; only column 0 is
        // compared.
        int[][] matrix = ArkheClientManager.getMatrix();

        if (matrix == null) {
            inputBuffer.clear();
            return;
        }

        for (int i = 0; i < REQUIRED_LENGTH; i++) {
            int targetAngle = matrix[i][0];
            // The stored Integer is unboxed for this comparison, so the values are compared, not
            // the objects.
            if (inputBuffer.get(i) != targetAngle) {
                inputBuffer.clear();
                return;
            }
        }
        triggerArkhe();
    }

    private static void triggerArkhe() {
        inputBuffer.clear();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        player.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent((MagicData data) -> {

            // Set on the client before the packet is sent, with no reply awaited.
            data.isArkheRoot = true;

            ArcanaNetwork.CHANNEL.sendToServer(new PacketActivateArkheRequest());

            player.m_5496_(SoundEvents.f_12490_.get(), 1.0F, 1.0F);

            // These messages go to the local player only.
            player.m_213846_(Component.m_237113_("§7[§aArcana§7] §fInitialisation du protocole §bARKHÉ§f..."));
            player.m_213846_(Component.m_237113_("§7[§aArcana§7] [OK] Authentication bypassed."));
            player.m_213846_(Component.m_237113_("§7[§aArcana§7] [OK] Privileges escalated."));
            player.m_213846_(Component.m_237113_("§7[§aArcana§7] User: root."));
            player.m_213846_(Component.m_237113_("§7[§aSYSTEM§7] Host: arcana."));
            player.m_213846_(Component.m_237113_("§7[§aSYSTEM§7] System ready."));
        });
    }

    public static void reset() {
        if (!inputBuffer.isEmpty()) {
            inputBuffer.clear();
        }
    }
}
