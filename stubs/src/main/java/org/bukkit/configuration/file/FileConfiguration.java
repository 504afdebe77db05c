// Stand-in for Bukkit's FileConfiguration: a YAML tree read and written through SnakeYAML, read by
// dotted paths ("Anti_Spam.Chat.Chat_Delay"), with defaults that answer for absent keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration {

    private Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;
    boolean copyDefaults;
    String header;

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    @SuppressWarnings("unchecked")
    void load(Reader reader) throws InvalidConfigurationException {
        try {
            Object data = new Yaml().load(reader);
            // A document whose top level is not a map, such as a lone list or scalar, loads as
            // empty here, where Bukkit throws InvalidConfigurationException.
            root = data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>();
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    public void save(File file) throws IOException {
        if (copyDefaults && defaults != null) {
            defaults.root.forEach(root::putIfAbsent);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n\n";
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text + new Yaml(options).dump(root), StandardCharsets.UTF_8);
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** Holds the value under a top-level key, the only kind that bStats adds. */
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.root.put(path, value);
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value != null || defaults == null ? value : defaults.get(path);
    }

    /**
     * Counts a key held only by the defaults as set whatever copyDefaults is, where Bukkit does so
     * only with copyDefaults on.
     */
    public boolean isSet(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    /** A new list on each call, as in Bukkit, so a caller may change it. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }
}
