// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** A plain format: "# comment" lines, then "category.name=value". */
public class Configuration {

    private final File file;
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, String> comments = new LinkedHashMap<String, String>();
    private boolean changed;

    /**
     * Unlike Forge, whose constructor already reads the file, this stub reads nothing until load()
     * is called.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        values.clear();
        if (!file.exists()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.trim().startsWith("#")) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A key missing from the file takes its default and marks the config changed. */
    private String get(String name, String category, String defaultValue, String comment) {
        String key = category + "." + name;
        comments.put(key, comment);
        if (!values.containsKey(key)) {
            values.put(key, defaultValue);
            changed = true;
        }
        return values.get(key);
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue,
            String comment) {
        int value;
        try {
            value = Integer.parseInt(get(name, category, String.valueOf(defaultValue), comment));
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        return Boolean.parseBoolean(get(name, category, String.valueOf(defaultValue), comment));
    }

    public boolean hasChanged() {
        return changed;
    }

    /**
     * Writes flat category.name=value lines, unlike Forge's braced category blocks with
     * type-prefixed keys.
     */
    public void save() {
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (comments.containsKey(e.getKey())) {
                    out.println("# " + comments.get(e.getKey()));
                }
                out.println(e.getKey() + "=" + e.getValue());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }
}
