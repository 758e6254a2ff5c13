package com.obvara.arcanaconcept.client;

import com.obvara.arcanaconcept.magic.MagicDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class AdminTerminalScreen extends Screen {

    private final List<String> logLines = new ArrayList<>();
    private int scrollOffset = 0;
    private long startTime;
    private String currentInput = "";

    // --- SYSTÈME DE FICHIERS ---
    private String currentPath = "/root"; // On commence par être Root

    // Structure virtuelle : Chemin -> Entrées du dossier, et Chemin -> Contenu des fichiers (ID de traduction)
    private final Map<String, List<String>> directoryStructure = new HashMap<>();
    private final Map<String, String> fileContents = new HashMap<>();

    // Variables NANO
    private boolean isNanoActive = false;
    private String nanoFileContent = "";
    private String nanoFileName = "";
    private int nanoScrollOffset = 0;

    // --- MÉMOIRE ---
    private final List<String> commandHistory = new ArrayList<>();
    private int historyIndex = -1;
    private String savedInput = "";
    private int cursorPos = 0; // Position du curseur dans l'input

    public AdminTerminalScreen() {
        super(Component.m_237113_("Arcana Kernel Terminal"));
        initFileSystem(); // Initialisation de ta carte
        this.startTime = System.currentTimeMillis();
        generateInitialLogs();
    }

    // --- CONFIGURATION DE TES FICHIERS ---
    private void initFileSystem() {
        // 1. DOSSIERS cd

        // CIBLE : LA MAISON D'ALARIC
        directoryStructure.put("/home/alaric", List.of("fragments.txt", "notes_atlas.log", "synode_journal.log", "private/", "grimoire"));
        directoryStructure.put("/home/alaric/private", List.of("breach_notes.txt", "access_trace.log"));

        // Autres dossiers
        directoryStructure.put("/var/log", List.of("syslog", "world_kernel.log", "auth.log"));
        directoryStructure.put("/etc", List.of("physics.conf", "constants.conf", "synode_rules.json", "breach_protocol.txt"));

        // Racine du système Arkhé-OS
        directoryStructure.put("/home", List.of("alaric/"));
        directoryStructure.put("/var", List.of("log/"));
        directoryStructure.put("/", List.of("bin/", "etc/", "home/", "root/", "sys/", "var/"));
        directoryStructure.put("/root", List.of("FINAL_NOTICE.bin")); // Point de départ.

        // CIBLE : LES CARNETS D'ALARIC

        // Son journal synode
        fileContents.put("/home/alaric/fragments.txt", "file.arcanaconcept.fragments");
        fileContents.put("/home/alaric/synode_journal.log", "file.arcanaconcept.synode_journal");

        // Le dossier du premier Sage
        fileContents.put("/home/alaric/private/breach_notes.txt", "file.arcanaconcept.breach_notes");
        fileContents.put("/home/alaric/private/access_trace.log", "file.arcanaconcept.access_trace");

        // DOSSIERS CONFIG
        fileContents.put("/etc/physics.conf", "file.arcanaconcept.physics");
        fileContents.put("/etc/breach_protocol.txt", "file.arcanaconcept.breach_protocol");

        // LOGS SYSTÈME
        fileContents.put("/var/log/world_kernel.log", "file.arcanaconcept.world_kernel");
        fileContents.put("/var/log/syslog", "file.arcanaconcept.syslog");

        // Autres fichiers
        fileContents.put("/home/alaric/notes_atlas.log", "file.arcanaconcept.atlas_notes");
        fileContents.put("/root/FINAL_NOTICE.bin", "file.arcanaconcept.final_notice");
    }

    private void generateInitialLogs() {
        logLines.add("bash-5.1# systemctl status arcana-core");
        logLines.add("[  OK  ] Loaded: /etc/systemd/system/arcana-core.service");
        logLines.add("[  OK  ] Active: active (running) since " + new Date());
        logLines.add("Main PID: 0 (alaric-ghost-process)");
        logLines.add("Status: \"Reality Simulation Stable - Layer II Bypass Active\"");
        logLines.add("");
        logLines.add(">> Mounting core filesystem...");
        logLines.add(">> /dev/arkhe mounted on /sys/arkhe (rw)");
        logLines.add(">> Loading topology index...");
        logLines.add("");
        logLines.add(">> Initializing Arkhé Backdoor...");
        logLines.add(">> Authentication: BYPASSED");
        logLines.add(">> Privileges: ROOT");
        logLines.add("");
        logLines.add(">> Warning: Cognitive load check disabled.");
        logLines.add(">> Warning: Magic friction set to 0.0");
        logLines.add(">> Warning: Synod supervision: PARTIAL");
        logLines.add(">> Warning: Atlas Dimension reachability: UNREACHABLE (Hardware limit)");
        logLines.add("");
        logLines.add("-- [ SYSTEM LOGS ] --");
        logLines.add("[LOG] Entity_ID: " + Minecraft.m_91087_().f_91074_.m_20148_().toString().substring(0, 8) + " elevated to ROOT.");
        logLines.add("[LOG] Conceptual filters: DISABLED");
        logLines.add("[LOG] Direct structure access: ENABLED");
        logLines.add("[WARN] synod.service still active (masked)");
        logLines.add("[WARN] Memory Leak detected in segment: Alaric_Remains_01");
        logLines.add("");
        logLines.add("-- [ KERNEL ] --");
        logLines.add("[KERNEL] Reality engine running.");
        logLines.add("[KERNEL] Layer II confirmed.");
        logLines.add("[KERNEL] Underlying structure exposed.");
        logLines.add("");
    }

    /**
     * Blank or whitespace-only input is neither echoed nor stored in history.
     */
    private void processCommand(String cmd) {
        if (cmd.trim().isEmpty()) return;

        // Ajoute la commande à l'historique (si différente de la précédente)
        if (commandHistory.isEmpty() || !commandHistory.get(commandHistory.size() - 1).equals(cmd)) {
            commandHistory.add(cmd);
        }
        // Remise à zéro de la navigation
        historyIndex = -1;
        logLines.add("root@arcana:" + currentPath + "# " + cmd);
        // Splitting on a single space turns consecutive spaces into empty arguments, so "cd  x"
        // gets args[1] = "".
        String[] args = cmd.trim().split(" ");
        // Only the command word is lowercased; paths in args keep their case and the map lookups
        // are case-sensitive.
        String baseCmd = args[0].toLowerCase();

        // Nettoyage de l'affichage du path pour la clé du dictionnaire (enlève le slash final sauf racine)
        String cleanPath = currentPath.endsWith("/") && currentPath.length() > 1
                ? currentPath.substring(0, currentPath.length() - 1) : currentPath;

        // The directory keys have a leading slash and no trailing slash, and the root is exactly
        // "/". Listed entries ending in "/" are directories, and each one needs its own key for cd
        // to reach it.
        switch (baseCmd) {
            case "ls":
                // On cherche le contenu du dossier actuel
                List<String> entries = directoryStructure.get(cleanPath);
                if (entries != null) {
                    for (String entry : entries) {
                        String color = entry.endsWith("/") ? "§b" : "§a"; // Bleu pour dossier, Vert pour fichier
                        logLines.add(color + entry);
                    }
                } else {
                    logLines.add("§c[ERR] Directory structure corrupted at " + cleanPath);
                }
                break;

            case "cd":
                // With no argument, cd goes back to the starting directory.
                if (args.length < 2) { currentPath = "/root"; cursorPos = 0; break; }
                String target = args[1].trim();

                if (target.equals("/")) { currentPath = "/"; cursorPos = 0; break; }
                // This strips the last segment, e.g. "/home/x" -> "/home"; for "/home" lastSlash
                // is 0, which gives "/". At "/" it stays put.
                if (target.equals("..")) {
                    if (!currentPath.equals("/")) {
                        int lastSlash = currentPath.lastIndexOf("/");
                        currentPath = (lastSlash == 0) ? "/" : currentPath.substring(0, lastSlash);
                    }
                    cursorPos = 0; break;
                }

                // resolvePath is not used here, so ".." is only understood as the whole argument,
                // never inside a path.
                String newPath;
                if (target.startsWith("/")) {
                    newPath = target.endsWith("/") && target.length() > 1 ? target.substring(0, target.length() - 1) : target;
                } else {
                    String separator = currentPath.equals("/") ? "" : "/";
                    newPath = currentPath + separator + target;
                    // This turns a listed name like "private/" into ".../private" so it matches
                    // the key format.
                    if (newPath.endsWith("/")) newPath = newPath.substring(0, newPath.length() - 1);
                }

                // Only directory keys are accepted, so cd onto a file also reports "No such file
                // or directory".
                if (directoryStructure.containsKey(newPath)) {
                    currentPath = newPath;
                    cursorPos = 0; // On remet le curseur à 0
                } else {
                    logLines.add("-bash: cd: " + target + ": No such file or directory");
                }
                break;

            case "cat":
                if (args.length < 2) { logLines.add("cat: missing file operand"); break; }
                // An entry shown by ls but absent from fileContents (e.g. "auth.log") falls
                // through to "No such file or directory".
                String catPath = resolvePath(args[1].trim());

                if (fileContents.containsKey(catPath)) {
                    // On traduit la clé
                    String key = fileContents.get(catPath);
                    Component text = Component.m_237115_(key);
                    // Petit hack pour afficher les sauts de ligne
                    for (String line : text.getString().split("\n")) {
                        logLines.add("§f" + line);
                    }
                } else if (directoryStructure.containsKey(catPath)) {
                    logLines.add("cat: " + args[1] + ": Is a directory");
                } else {
                    logLines.add("cat: " + args[1] + ": No such file or directory");
                }
                break;

            case "nano":
                if (args.length < 2) { logLines.add("nano: missing file operand"); break; }
                String nanoPath = resolvePath(args[1].trim());

                if (fileContents.containsKey(nanoPath)) {
                    isNanoActive = true;
                    nanoFileName = nanoPath;
                    String key = fileContents.get(nanoPath);
                    // The text is resolved once when the file is opened; the nano view keeps this
                    // copy.
                    nanoFileContent = Component.m_237115_(key).getString();
                    nanoScrollOffset = 0;
                } else if (directoryStructure.containsKey(nanoPath)) {
                    logLines.add("nano: " + args[1] + ": Is a directory");
                } else {
                    logLines.add("-bash: nano: " + args[1] + ": No such file");
                }
                break;

            case "grimoire":
            case "./grimoire":
                // On résout le chemin complet (ex: /home/alaric/grimoire)
                String fullExecPath = resolvePath(args[0].replace("./", ""));

                if (fullExecPath.equals("/home/alaric/grimoire")) {
                    executeGrimoireProgram();
                } else {
                    logLines.add("-bash: " + args[0] + ": command not found");
                }
                break;

            case "whoami":
                logLines.add("root");
                break;

            case "pwd":
                logLines.add(currentPath);
                break;

            case "help":
                logLines.add("Commands: ls, cd, cat, nano, pwd, clear, exit");
                break;

            case "clear":
                logLines.clear();
                scrollOffset = 0;
                break;

            case "exit":
                this.m_7379_();
                break;

            default:
                logLines.add("-bash: " + baseCmd + ": command not found");
                break;
        }

        // This uses the same (f_96544_ - 40) / 10 line budget as the render loop, so the two
        // formulas must stay in sync. Example: f_96544_ = 240 gives 20 lines, so 25 log lines give
        // scrollOffset = 5 and the last 20 lines are shown.
        if (logLines.size() > (this.f_96544_ - 40) / 10) {
            scrollOffset = logLines.size() - (this.f_96544_ - 40) / 10;
        }
    }

    private void executeGrimoireProgram() {
        logLines.add("§b[SYSTEM] Launching Grimoire Kernel Interface...");
        logLines.add("§b[SYSTEM] Loading Reality_API.dll...");

        Minecraft.m_91087_().m_91152_(null);

        // The lambda runs only when the capability is present.
        this.f_96541_.f_91074_.getCapability(MagicDataProvider.PLAYER_MAGIC).ifPresent(data -> {
            // On passe les runes débloquées à l'écran du grimoire
            Minecraft.m_91087_().m_91152_(new GrimoireScreen(data.getUnlockedRunes()));
        });

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.m_213846_(Component.m_237113_("§d> Interface du Grimoire restaurée via Arkhé."));
        }
    }

    // --- MOTEUR DE CHEMINS ---
    private String resolvePath(String input) {
        String path;
        if (input.startsWith("/")) {
            path = input;
        } else {
            String separator = currentPath.equals("/") ? "" : "/";
            path = currentPath + separator + input;
        }
        // Normalisation basique
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path.replace("//", "/");
    }

    private void handleAutocomplete() {
        // Tab on empty input does nothing.
        if (currentInput.isEmpty()) return;

        // 1. On sépare la commande des arguments (ex: "cat Book" -> ["cat", "Book"])
        String[] args = currentInput.trim().split(" ");
        if (args.length == 0) return;

        String lastWord = args[args.length - 1];

        // 2. On cherche la liste des fichiers dans le dossier courant
        String cleanPath = currentPath.endsWith("/") && currentPath.length() > 1
                ? currentPath.substring(0, currentPath.length() - 1) : currentPath;

        List<String> entries = directoryStructure.get(cleanPath);
        if (entries == null) return;

        // 3. On filtre les fichiers qui commencent par le mot tapé
        List<String> matches = entries.stream()
                .filter(e -> e.toLowerCase().startsWith(lastWord.toLowerCase()))
                .toList();

        // With no match nothing happens; with one match the last word is replaced, e.g. "cat fr"
        // -> "cat fragments.txt" in the directory that holds it.
        if (matches.size() == 1) {
            // CAS 1 : Un seul résultat -> On complète silencieusement
            String completion = matches.get(0);

            // On remplace juste la fin de la chaîne (ex: "Book" par "Book.txt")
            currentInput = currentInput.substring(0, currentInput.length() - lastWord.length()) + completion;
            cursorPos = currentInput.length(); // On remet le curseur à la fin

        } else if (matches.size() > 1) {
            // CAS 2 : Plusieurs résultats -> On affiche la liste comme Linux
            logLines.add(String.join("  ", matches));
            // Petit check pour le scroll auto
            if (logLines.size() > (this.f_96544_ - 40) / 10) scrollOffset = logLines.size() - (this.f_96544_ - 40) / 10;
        }
    }

    private void renderNano(GuiGraphics guiGraphics) {
        // Header de Nano
        guiGraphics.m_280509_(0, 0, this.f_96543_, 12, 0xFFDDDDDD); // Fond clair (style vieux terminal)
        guiGraphics.m_280056_(this.f_96547_, "  GNU nano 5.4          File: " + nanoFileName, 2, 2, 0x000000, false);

        // Contenu du fichier
        String[] lines = nanoFileContent.split("\n");
        int y = 20;
        // This uses the same line budget as the log view. nanoScrollOffset has no upper bound;
        // scrolling past the end draws an empty page, since the loop stops at lines.length.
        int maxLines = (this.f_96544_ - 40) / 10;

        for (int i = nanoScrollOffset; i < Math.min(lines.length, nanoScrollOffset + maxLines); i++) {
            guiGraphics.m_280056_(this.f_96547_, lines[i], 10, y, 0xFFFFFF, false);
            y += 10;
        }

        // Footer de Nano (Les raccourcis)
        int footerY = this.f_96544_ - 24;
        guiGraphics.m_280509_(0, footerY, this.f_96543_, this.f_96544_, 0xFFDDDDDD);
        guiGraphics.m_280056_(this.f_96547_, " ^X Exit          ^O Write Out          ^W Where Is", 2, footerY + 2, 0x000000, false);
        guiGraphics.m_280056_(this.f_96547_, " ^G Get Help      ^R Read File          ^K Cut Text", 2, footerY + 12, 0x000000, false);
    }

    @Override
    protected void m_7856_() {
        // 1. Initialisation de l'écran standard Minecraft
        super.m_7856_();

        // En mode Console pure, on évite les grilles de boutons :
        // toute la place est laissée au texte vert.
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        if (isNanoActive) {
            renderNano(guiGraphics);
        } else {
            // Dessin des logs normaux
            int x = 10;
            int y = 10;
            int lineHeight = 10;
            int maxLines = (this.f_96544_ - 40) / lineHeight;

            // The loop draws at most maxLines rows, starting at scrollOffset.
            for (int i = 0; i < Math.min(logLines.size(), maxLines); i++) {
                int lineIndex = i + scrollOffset;
                if (lineIndex < logLines.size()) {
                    String line = logLines.get(lineIndex);
                    guiGraphics.m_280488_(this.f_96547_, line, x, y + (i * lineHeight), 0x00FF00);
                }
            }

            // --- GESTION DU CURSEUR INTELLIGENTE ---
            // On construit la chaîne affichée : [Prompt] + [Partie Gauche] + [CURSEUR] + [Partie Droite]
            String blink = (System.currentTimeMillis() / 500 % 2 == 0) ? "_" : " ";

            // On divise l'input en deux pour insérer le curseur au milieu
            String leftPart = currentInput.substring(0, cursorPos);
            String rightPart = currentInput.substring(cursorPos);

            // On reconstruit la ligne complète
            String promptVisible = "root@arcana:" + currentPath + "# " + leftPart + blink + rightPart;

            // Console pure : on affiche directement sur la dernière ligne, sans bouton
            guiGraphics.m_280488_(this.f_96547_, promptVisible, 10, this.f_96544_ - 20, 0x00FF00);

            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // While nano is open, typed characters are not inserted into the prompt.
        if (isNanoActive) return false;

        // --- INSERTION DU CARACTÈRE AU MILIEU ---
        String left = currentInput.substring(0, cursorPos);
        String right = currentInput.substring(cursorPos);

        currentInput = left + codePoint + right;
        cursorPos++; // On déplace le curseur après la lettre tapée

        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (isNanoActive) {
            // Logique pour quitter nano (Ctrl+X) ou scroller
            if (keyCode == GLFW.GLFW_KEY_X && (modifiers & GLFW.GLFW_MOD_CONTROL) != 0) {
                isNanoActive = false;
                return true;
            }
            // In nano, down and up scroll the file by one line; up stops at 0.
            if (keyCode == GLFW.GLFW_KEY_DOWN) nanoScrollOffset++;
            if (keyCode == GLFW.GLFW_KEY_UP && nanoScrollOffset > 0) nanoScrollOffset--;
            return true;
        }
        switch (keyCode) {
            case GLFW.GLFW_KEY_ENTER:
                processCommand(currentInput);
                // The cursor resets after every command, including a cd that already set it.
                currentInput = "";
                cursorPos = 0;
                return true;

            case GLFW.GLFW_KEY_BACKSPACE:
                // Efface le caractère AVANT le curseur
                if (cursorPos > 0) {
                    String left = currentInput.substring(0, cursorPos - 1);
                    String right = currentInput.substring(cursorPos);
                    currentInput = left + right;
                    cursorPos--;
                }
                return true;

            case GLFW.GLFW_KEY_DELETE:
                // Efface le caractère APRES le curseur ("suppr")
                if (cursorPos < currentInput.length()) {
                    String left = currentInput.substring(0, cursorPos);
                    String right = currentInput.substring(cursorPos + 1); // +1 pour sauter la lettre à supprimer
                    currentInput = left + right;
                }
                return true;

            case GLFW.GLFW_KEY_RIGHT:
                if (cursorPos < currentInput.length()) cursorPos++;
                return true;

            case GLFW.GLFW_KEY_LEFT:
                if (cursorPos > 0) cursorPos--;
                return true;

            case GLFW.GLFW_KEY_TAB: // Autocomplétion
                handleAutocomplete();
                return true;

            case GLFW.GLFW_KEY_DOWN:
                handleHistoryNavigation(false);
                return true;

            case GLFW.GLFW_KEY_UP:
                handleHistoryNavigation(true);
                return true;

            default:
                return super.m_7933_(keyCode, scanCode, modifiers);
        }
    }

    // Gestion de la navigation dans les commandes
    private void handleHistoryNavigation(boolean up) {
        if (up) {
            // The first "up" saves the unfinished input and jumps to the newest entry. Further
            // presses step back and stop at index 0, the oldest.
            if (!commandHistory.isEmpty()) {
                if (historyIndex == -1) {
                    // On sauvegarde ce qui était en cours de frappe
                    savedInput = currentInput;
                    historyIndex = commandHistory.size() - 1;
                } else if (historyIndex > 0) {
                    historyIndex--;
                }
                currentInput = commandHistory.get(historyIndex);
                cursorPos = currentInput.length(); // Curseur à la fin
            }
        } else {
            // "Down" does nothing unless the history is being browsed. Past the newest entry it
            // restores the saved input and leaves browsing mode.
            if (historyIndex != -1) {
                if (historyIndex < commandHistory.size() - 1) {
                    historyIndex++;
                    currentInput = commandHistory.get(historyIndex);
                } else {
                    historyIndex = -1;
                    currentInput = savedInput; // On restaure la frappe non validée
                }
                cursorPos = currentInput.length(); // Curseur à la fin
            }
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
