// Stand-in for Minecraft/Forge class net.minecraftforge.common.ForgeConfigSpec, written for this mod (not the real thing).
package net.minecraftforge.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values a Builder defined, in order, with their sections and comments. load(File) reads a
 * small TOML file ("[section]" headers, "key = value" lines, "#" comments) and writes it back with
 * every value, so a missing file is created with the defaults.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Forge's ForgeConfigSpec has no load(File); Forge reads and writes config files through its
     * own config handling and the NightConfig TOML library. Here a file that cannot be read only
     * prints an error, and the current values (the defaults) are then written over it.
     */
    public void load(File file) {
        if (file.isFile()) {
            try {
                read(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                System.err.println("Could not read config " + file + ": " + e);
            }
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            Files.write(file.toPath(), write(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Could not write config " + file + ": " + e);
        }
    }

    /**
     * Reads far less than TOML: no quoted keys, arrays, inline tables or trailing comments. A key
     * that matches no defined value is skipped and is gone after the next write.
     */
    private void read(List<String> lines) {
        Map<String, ConfigValue<?>> byPath = new HashMap<>();
        for (ConfigValue<?> value : values) byPath.put(value.path, value);
        String section = "";
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).trim();
            ConfigValue<?> value = byPath.get(section.isEmpty() ? key : section + "." + key);
            if (value != null) value.parse(line.substring(eq + 1).trim());
        }
    }

    private List<String> write() {
        List<String> out = new ArrayList<>();
        String section = "";
        for (ConfigValue<?> value : values) {
            int dot = value.path.lastIndexOf('.');
            String valueSection = dot < 0 ? "" : value.path.substring(0, dot);
            if (!valueSection.equals(section)) {
                section = valueSection;
                if (!out.isEmpty()) out.add("");
                addComment(out, sectionComments.get(section), "");
                out.add("[" + section + "]");
            }
            String indent = section.isEmpty() ? "" : "\t";
            addComment(out, value.comment, indent);
            out.add(indent + value.path.substring(dot + 1) + " = " + value.get());
        }
        return out;
    }

    private static void addComment(List<String> out, String comment, String indent) {
        if (comment == null) return;
        for (String line : comment.split("\n")) out.add(indent + "#" + line);
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new HashMap<>();
        private String comment;

        /** The comment goes to the next push or define. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String section) {
            sections.add(section);
            if (comment != null) sectionComments.put(String.join(".", sections), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (sections.isEmpty()) throw new IllegalStateException("pop() without push()");
            sections.remove(sections.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path(key), defaultValue, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            if (!sections.isEmpty()) throw new IllegalStateException("Missing pop() for " + sections);
            return new ForgeConfigSpec(new ArrayList<>(values), new HashMap<>(sectionComments));
        }

        private String path(String key) {
            return sections.isEmpty() ? key : String.join(".", sections) + "." + key;
        }
    }

    /** Answers the value read from the config file, or the default until one was read. */
    public abstract static class ConfigValue<T> {
        private final String path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public T get() {
            return value != null ? value : defaultValue;
        }

        abstract void parse(String text);

        void setValue(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        void parse(String text) {
            // Only the exact text true or false is taken; anything else, such as true followed by
            // a # comment, keeps the value read before, or the default.
            if (text.equals("true") || text.equals("false")) setValue(Boolean.parseBoolean(text));
        }
    }
}
