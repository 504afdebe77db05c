// Stand-in for Bukkit's JavaPluginLoader: builds the main class that a class loader's plugin.yml
// names, and enables and disables it.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;

import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    public static JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("No plugin.yml found");
            }
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            // A main class not extending JavaPlugin throws ClassCastException; Bukkit reports
            // InvalidPluginException instead.
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugin.init(description);
            return plugin;
        }
    }

    public static void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    public static void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }
}
