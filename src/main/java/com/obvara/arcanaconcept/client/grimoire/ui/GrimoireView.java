package com.obvara.arcanaconcept.client.grimoire.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Représente les différents états possibles du livre (Sommaire, Runes, Pages...)
 */
public enum GrimoireView {
    /**
     * Each view names its parent for navigation back. MAIN_HUB is the root with a null parent.
     */
    MAIN_HUB("main_hub", null),
    ALARIC_INDEX("alaric_index", MAIN_HUB),
    ALARIC_PAGES("alaric_pages", ALARIC_INDEX),

    RUNES_INDEX("runes_index", MAIN_HUB),
    RUNES_PAGES("runes_pages", RUNES_INDEX),

    SPELLS_INDEX("spells_index", MAIN_HUB),
    SPELLS_PAGES("spells_pages", SPELLS_INDEX),
    SPELLS_GUIDE("spells_guide", SPELLS_INDEX),

    SYNODE_INDEX("synode_index", MAIN_HUB),
    SYNODE_PAGES("synode_pages", SYNODE_INDEX),
    SYNODE_DISCUSS_PAGES("synode_discuss", SYNODE_INDEX),
    WORLDS_INDEX("worlds_index", MAIN_HUB),
    WORLDS_PAGES("worlds_pages", WORLDS_INDEX);

    // Données de la vue : identifiant, vue parente et éléments affichés
    private final String id;
    private final GrimoireView parent;
    /**
     * There is one element list per constant, shared by every screen using the view. Call
     * clearElements before rebuilding, or buttons accumulate.
     */
    private final List<GrimoireElement> elements;

    GrimoireView(String id, GrimoireView parent) {
        this.id = id;
        this.parent = parent;
        this.elements = new ArrayList<>();
    }

    // Méthodes d'accès
    public String getId() { return id; }
    public GrimoireView getParent() { return parent; }
    public List<GrimoireElement> getElements() { return elements; }
    public void clearElements() { this.elements.clear(); }
    public void addElement(GrimoireElement element) { this.elements.add(element); }

    /**
     * Retourne "true" si cette vue sert de "couloir" avec des boutons vers les pages.
     */
    public boolean isIndexLevel() {
        // A new index view must be added here too, or it will not be treated as an index.
        return this == ALARIC_INDEX ||
                this == RUNES_INDEX ||
                this == SPELLS_INDEX ||
                this == SYNODE_INDEX ||
                this == WORLDS_INDEX;
    }

    /**
     * Utilitaire de traduction :
     * Génère un chemin clair dans ton fichier .json automatiquement.
     */
    public String getIndexKey(String suffix) {
        // Ex: "gui.arcanaconcept.grimoire.alaric_index.browse"
        return "gui.arcanaconcept.grimoire." + this.id + "." + suffix;
    }

    /**
     * Clé de traduction du texte d'une page.
     */
    public String getPageKey(int pageIdx) {
        // Example: RUNES_PAGES with page 2 gives "gui.arcanaconcept.grimoire.runes_pages.page.2".
        return "gui.arcanaconcept.grimoire." + this.id + ".page." + pageIdx;
    }

    /**
     * Générateur automatique de clés pour les équations/calculs
     */
    public String getEquationKey(int pageIdx) {
        return "gui.arcanaconcept.grimoire." + this.id + ".equation." + pageIdx;
    }
}
