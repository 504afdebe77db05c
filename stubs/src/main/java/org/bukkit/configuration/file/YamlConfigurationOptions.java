// Stand-in for Bukkit's YamlConfigurationOptions: the header and copy-defaults switch of a save.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private final FileConfiguration config;

    YamlConfigurationOptions(FileConfiguration config) {
        this.config = config;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        config.copyDefaults = value;
        return this;
    }

    public YamlConfigurationOptions header(String value) {
        config.header = value;
        return this;
    }
}
