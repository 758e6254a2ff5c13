/*
 * Holds the client-side text of the grimoire as lists of PageLayer, where each page is three
 * layers that unlock at rising thresholds. init rebuilds the fixed book sections. It records each
 * section's metadata (parent and reading views, title key, hover colour) and fills a map from
 * section id to page index to layers. Views then look a section up by id or by reading view and
 * fetch its pages by index. initDynamicPages separately rebuilds a flat page index, with
 * discovered spells first and every rune after. It reads ArkheClientManager, so rune pages gain
 * hour and position text only once that manager has been initialised.
 */
package com.obvara.arcanaconcept.client.grimoire;

import com.obvara.arcanaconcept.client.grimoire.ui.GrimoireView;
import com.obvara.arcanaconcept.magic.ConceptPathways;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class GrimoireContent {
    /**
     * Maps section id to page index to the three layers of that page; only addSectionPage writes
     * to it, and init clears it first so a second init rebuilds rather than duplicates.
     */
    private static final Map<String, Map<Integer, List<PageLayer>>> TEXT_SECTIONS = new HashMap<>();
    /**
     * Maps a flat page index to its layers and is rebuilt by initDynamicPages: indices 0 to n-1
     * are the n discovered spells, and the indices after them are the runes in ALL_RUNES_INDEX
     * order. init does not touch this map.
     */
    private static final Map<Integer, List<PageLayer>> DYNAMIC_PAGES = new HashMap<>();

    // --- METADATAS DYNAMIQUES ---
    public record SectionMeta(String id, GrimoireView parentIndex, GrimoireView readingView, String titleKey, int hoverColor) {}

    /**
     * Kept in registration order; the lookups below return the first match, so the order of
     * registerSection calls decides which section wins when two share an id or a reading view.
     */
    private static final List<SectionMeta> REGISTERED_METAS = new ArrayList<>();

    public static void init() {
        TEXT_SECTIONS.clear();
        REGISTERED_METAS.clear();

        // --- SECTION ALARIC ---
        registerSection("alaric_chap1",
                GrimoireView.ALARIC_INDEX,
                GrimoireView.ALARIC_PAGES,
                "gui.arcanaconcept.grimoire.alaric_index.browse",
                0x2E4D7B);
        // Each page gives the unlock thresholds of its second and third layers; here page 0
        // unlocks its .b text at 2 and its .c text at 34, while its .a text is at 0.
        addSectionPage("alaric_chap1", 0, "grimoire.alaric.p1", 2, 34);
        addSectionPage("alaric_chap1", 1, "grimoire.alaric.p2", 3, 55);
        addSectionPage("alaric_chap1", 2, "grimoire.alaric.p3", 5, 89);
        addSectionPage("alaric_chap1", 3, "grimoire.alaric.p4", 8, 144);
        addSectionPage("alaric_chap1", 4, "grimoire.alaric.p5", 13, 233);
        addSectionPage("alaric_chap1", 5, "grimoire.alaric.p6", 21, 377);

        // --- SYNODE RAPPORTS ---
        registerSection("synode_rapports",
                GrimoireView.SYNODE_INDEX,
                GrimoireView.SYNODE_PAGES,
                "grimoire.sections.synode_rapports",
                0x4A154B);
        addSectionPage("synode_rapports", 0, "grimoire.synode.p1", 5, 89);
        addSectionPage("synode_rapports", 1, "grimoire.synode.p2", 13, 233);
        addSectionPage("synode_rapports", 2, "grimoire.synode.p3", 34, 610);

        // --- SYNODE DISCUSSIONS ---
        registerSection("synode_discussions",
                GrimoireView.SYNODE_INDEX,
                GrimoireView.SYNODE_DISCUSS_PAGES,
                "grimoire.sections.synode_discussions",
                0x6A1B6B);
        addSectionPage("synode_discussions", 0, "grimoire.synode_discuss.p1", 2, 4);
        addSectionPage("synode_discussions", 1, "grimoire.synode_discuss.p2", 3, 5);
        addSectionPage("synode_discussions", 2, "grimoire.synode_discuss.p3", 3, 6);
        addSectionPage("synode_discussions", 3, "grimoire.synode_discuss.p4", 3, 6);
        addSectionPage("synode_discussions", 4, "grimoire.synode_discuss.p5", 2, 4);
        addSectionPage("synode_discussions", 5, "grimoire.synode_discuss.p6", 4, 12);
        addSectionPage("synode_discussions", 6, "grimoire.synode_discuss.p7", 4, 12);
        addSectionPage("synode_discussions", 7, "grimoire.synode_discuss.p8", 6, 20);

        // --- STRUCTURE DU MULTIVERS ---
        registerSection("worlds_structure",
                GrimoireView.WORLDS_INDEX,
                GrimoireView.WORLDS_PAGES,
                "grimoire.sections.worlds_structure",
                0x1F5F1F);
        addSectionPage("worlds_structure", 0, "grimoire.worlds.p1", 8, 144);
        addSectionPage("worlds_structure", 1, "grimoire.worlds.p2", 21, 377);
        addSectionPage("worlds_structure", 2, "grimoire.worlds.p3", 55, 987);

        registerSection("spells_guide_sec",
                GrimoireView.SPELLS_INDEX,
                GrimoireView.SPELLS_GUIDE,
                "gui.arcanaconcept.grimoire.spells_guide_title", // Clé du texte du bouton dans l'Index
                0x1144AA);
        addSectionPage("spells_guide_sec", 0, "grimoire.spells_guide.p1", 3, 55);
        addSectionPage("spells_guide_sec", 1, "grimoire.spells_guide.p2", 8, 144);
    }

    /**
     * Returns null when no section uses this view as its reading view, for instance MAIN_HUB or
     * any index view, so callers must check.
     */
    public static SectionMeta getMetaByReadingView(GrimoireView view) {
        return REGISTERED_METAS.stream()
                .filter(m -> m.readingView() == view)
                .findFirst().orElse(null);
    }

    // --- UTILITAIRES D'ENREGISTREMENT ---

    private static void registerSection(String id, GrimoireView parentIndex, GrimoireView readingView, String titleKey, int hoverColor) {
        REGISTERED_METAS.add(new SectionMeta(id, parentIndex, readingView, titleKey, hoverColor));
    }

    private static void addSectionPage(String sectionId, int index, String baseKey, int cmB, int cmC) {
        // Creates the page map for a section the first time one of its pages is added; a repeat
        // call with the same index replaces that page's layers.
        TEXT_SECTIONS.computeIfAbsent(sectionId, k -> new HashMap<>());
        List<PageLayer> layers = new ArrayList<>();
        // Layer .a has threshold 0, .b uses cmB and .c uses cmC and is the only one flagged as
        // glitch; each key is the base key plus its suffix.
        layers.add(new PageLayer(baseKey + ".a", 0, 0x303030, false));
        layers.add(new PageLayer(baseKey + ".b", cmB, 0x2E4D7B, false));
        layers.add(new PageLayer(baseKey + ".c", cmC, 0x8A2BE2, true));
        TEXT_SECTIONS.get(sectionId).put(index, layers);
    }

    // --- ACCESSEURS ---

    public static List<PageLayer> getSectionLayers(String sectionId, int page) {
        // An unknown section or page yields a fresh empty list, never null; for a known page the
        // stored list itself is returned, so edits to it change the book.
        return TEXT_SECTIONS.getOrDefault(sectionId, new HashMap<>()).getOrDefault(page, new ArrayList<>());
    }

    public static int getSectionMaxPages(String sectionId) {
        // Counts stored pages, which equals the highest index plus one only while indices run from
        // 0 without gaps, as every section registered in init does.
        return TEXT_SECTIONS.getOrDefault(sectionId, new HashMap<>()).size();
    }

    public static List<SectionMeta> getRegisteredMetas() {
        // The live list, not a copy; init clears and refills it.
        return REGISTERED_METAS;
    }

    public static SectionMeta getMeta(String sectionId) {
        return REGISTERED_METAS.stream().filter(m -> m.id().equals(sectionId)).findFirst().orElse(null);
    }

    public static List<PageLayer> getDynamicLayers(int index) {
        // An index past the last spell and rune page gives an empty list.
        return DYNAMIC_PAGES.getOrDefault(index, new ArrayList<>());
    }

    /**
     * Génère les pages dynamiques : d'abord les sorts découverts, puis les runes
     * (enrichies des données de l'Arkhé quand elles existent).
     */
    public static void initDynamicPages(List<String> discoveredSpells) {
        // Cleared on each call, so pages from a previous spell list do not linger.
        DYNAMIC_PAGES.clear();

        for (int i = 0; i < discoveredSpells.size(); i++) {
            // Lowercased before building the keys, so "FireBall" gives
            // "spell.arcanaconcept.fireball.a".
            String spellId = discoveredSpells.get(i).toLowerCase();
            // Thresholds grow with the spell's place in the list: the fourth spell (i = 3) unlocks
            // .b at 10 + 6 = 16 and .c at 500 + 30 = 530.
            int cmDoute = 10 + (i * 2);
            int cmMeta = 500 + (i * 10);

            List<PageLayer> spellLayers = new ArrayList<>();
            spellLayers.add(new PageLayer("spell.arcanaconcept." + spellId + ".a", 0, 0x303030, false));
            spellLayers.add(new PageLayer("spell.arcanaconcept." + spellId + ".b", cmDoute, 0x2E4D7B, false));
            spellLayers.add(new PageLayer("spell.arcanaconcept." + spellId + ".c", cmMeta, 0x8A2BE2, true));

            DYNAMIC_PAGES.put(i, spellLayers);
        }

        // Pages des runes, placées après celles des sorts
        int startRuneIndex = discoveredSpells.size();
        // Every rune gets a page whether or not the Arkhe holds data for it; with two discovered
        // spells, rune 0 lands on index 2 with thresholds 5 and 400.
        for (int i = 0; i < ConceptPathways.ALL_RUNES_INDEX.size(); i++) {
            Item rune = ConceptPathways.ALL_RUNES_INDEX.get(i);
            // Keeps the text after "rune_" in the item's string form, and that name builds every
            // key of the page.
            String runeName = rune.toString().substring(rune.toString().indexOf("rune_") + 5);

            int cmDoute = 5 + (i * 2);
            int cmMeta = 400 + (i * 10);

            // Null when ArkheClientManager was not initialised or its matrix has no triplet for
            // this rune index, which selects the plain lore branch below.
            ArkheClientManager.ArkheData data = ArkheClientManager.getRuneData(i);

            Component fullContent;
            if (data != null) {
                // The header key is filled with the formatted hour, such as "07h00", and an empty
                // second argument.
                Component header = Component.m_237110_("rune.arcanaconcept." + runeName + ".arkhe.template", new Object[]{data.hour(), ""});
                Component middleLore = Component.m_237115_("rune.arcanaconcept." + runeName + ".c");
                Component footerIndice = Component.m_237115_("rune.arcanaconcept." + runeName + ".arkhe.pos" + data.pos());

                // Header, lore and the footer chosen by the rune's position are joined with line
                // breaks into one component, and ITALIC is applied to the joined result.
                fullContent = Component.m_237119_()
                        .m_7220_(header).m_130946_("\n")
                        .m_7220_(middleLore).m_130946_("\n\n")
                        .m_7220_(footerIndice).m_130940_(ChatFormatting.ITALIC);
            } else {
                fullContent = Component.m_237115_("rune.arcanaconcept." + runeName + ".c");
            }

            List<PageLayer> runeLayers = new ArrayList<>();
            runeLayers.add(new PageLayer("rune.arcanaconcept." + runeName + ".a", 0, 0x303030,false));
            runeLayers.add(new PageLayer("rune.arcanaconcept." + runeName + ".b", cmDoute, 0x2E4D7B,false));
            // The third layer takes the built component through PageLayer's Component constructor,
            // unlike the two key-based layers above it.
            runeLayers.add(new PageLayer(fullContent, cmMeta, 0x8A2BE2,true));

            DYNAMIC_PAGES.put(startRuneIndex + i, runeLayers);
        }
    }
}
