// Stand-in for Bukkit's PluginDescriptionFile: the name, version, main class and commands of a
// plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    /**
     * A missing key yields "null"; Bukkit rejects plugin.yml without name, version or main.
     */
    public String getName() {
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    public Set<String> getCommands() {
        Object commands = map.get("commands");
        return commands instanceof Map ? ((Map<String, ?>) commands).keySet() : Set.of();
    }
}
