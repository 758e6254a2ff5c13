/*
 * Keeps client display settings in a pretty-printed JSON file and reads and writes them with Gson.
 * load works out the file path, writes a default file when none exists, and otherwise reads the
 * file and forces the grimoire width and height to match the clamped scale. setGrimoireScale and
 * save both write to the path that load stores in a static field, so load has to run before either
 * of them.
 */
package com.obvara.arcanaconcept.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.minecraft.client.Minecraft;

public class ArcanaClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File CONFIG_FILE = null;
    public boolean useClickToSelect = true;

    public float settingsScreenWidth = 1.0f;
    public float settingsScreenHeight = 1.0f;
    public float grimoireScale = 1.0f;
    public float grimoireWidth = 0.75f;
    public float grimoireHeight = 0.75f;

    public static final float MIN_SCALE = 0.4f;
    public static final float MAX_SCALE = 1.0f;

    /**
     * If the file parses to null or throws, a fresh default instance is returned and nothing is
     * written back.
     */
    public static ArcanaClientConfig load() {
        CONFIG_FILE = new File(Minecraft.m_91087_().f_91069_, "config/arcanaconcept-client.json");
        if (!CONFIG_FILE.exists()) {
            ArcanaClientConfig config = new ArcanaClientConfig();
            config.save();
            return config;
        }
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            ArcanaClientConfig config = GSON.fromJson(reader, ArcanaClientConfig.class);
            if (config != null) {
                config.clampAndSyncProportions();
                return config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArcanaClientConfig();
    }

    public void setGrimoireScale(float scale) {
        // Rounds to one decimal before clamping: 0.87 becomes 0.9, while 0.33 becomes 0.3 and is
        // then raised to the 0.4 minimum.
        this.grimoireScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, Math.round(scale * 10f) / 10f));
        this.clampAndSyncProportions();
        save();
    }

    private void clampAndSyncProportions() {
        this.grimoireScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, this.grimoireScale));
        this.grimoireWidth = this.grimoireScale;
        this.grimoireHeight = this.grimoireScale;
    }

    public void save() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(this, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
