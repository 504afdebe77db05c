package me.reverse.joychat.joychat.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the latest published version of a SpigotMC resource. The address comes from the system
 * property joychat.updateUrl, the resource id appended to it.
 */
public class UpdateChecker {

    private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Hands the first word of the answer to the consumer on an async task; when the address can't
     * be read, a warning is logged and the consumer is not called.
     */
    public void getVersion(final Consumer<String> consumer) {
        // The read runs off the server thread so a slow address never stalls ticks; the consumer
        // is called on that same async thread.
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            // Read on each call; the id is appended as plain text, so the address must end where
            // the id belongs.
            String address = System.getProperty("joychat.updateUrl", UPDATE_URL) + this.resourceId;
            try (InputStream inputStream = new URL(address).openStream(); Scanner scanner = new Scanner(inputStream)) {
                // An empty answer leaves the consumer uncalled, as an unreadable one does.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException exception) {
                plugin.getLogger().warning("Unable to check for updates: " + exception.getMessage());
            }
        });
    }
}
