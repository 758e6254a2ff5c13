/*
 * Reads the script named scriptName from the arcanaconcept:magic/<name>.magic resource and returns
 * its lines joined with "\n", the separator MagicParser.parse splits on. A missing resource, or
 * any failure while opening or reading it, gives an empty string, which parses to a root node with
 * no children.
 */
package com.obvara.arcanaconcept.magic.core;

import java.io.BufferedReader;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ScriptLoader {
    public static String loadScript(ResourceManager manager, String scriptName) {
        ResourceLocation location = new ResourceLocation("arcanaconcept", "magic/" + scriptName + ".magic");
        try {
            return manager.m_213713_(location).map(resource -> {
                try (BufferedReader reader = resource.m_215508_()) {
                    return reader.lines().collect(Collectors.joining("\n"));
                } catch (Exception ex) {
                    return "";
                }
            }).orElse("");
        } catch (Exception e) {
            return "";
        }
    }
}
