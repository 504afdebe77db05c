/*
 * Bootstraps the plugin: it makes sure filterwords.yml and deathmessages.yml exist in the data
 * folder and loads them, then constructs every listener (each registers itself in its
 * constructor), binds the three command executors and writes config.yml if absent. After that it
 * prints a console banner, starts bStats metrics and asks UpdateChecker for the published version,
 * logging whether it differs. The two loaded FileConfiguration objects are shared state: other
 * classes read them through the getters, and reloadConfigs replaces both objects so later getter
 * calls see the new file contents.
 */
package me.reverse.joychat.joychat;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.logging.Logger;

import me.reverse.joychat.joychat.commands.ClearChat;
import me.reverse.joychat.joychat.commands.JcCommand;
import me.reverse.joychat.joychat.commands.MuteChat;
import me.reverse.joychat.joychat.events.JoinLeaveEvent;
import me.reverse.joychat.joychat.events.OnChatMuteEvent;
import me.reverse.joychat.joychat.events.PlayerEntityDeath;
import me.reverse.joychat.joychat.events.PlayerNaturalDeath;
import me.reverse.joychat.joychat.events.SyntaxBlockerEvent;
import me.reverse.joychat.joychat.listeners.AntiCapsFilter;
import me.reverse.joychat.joychat.listeners.AntiSpamCooldown;
import me.reverse.joychat.joychat.listeners.AntiSpamFilter;
import me.reverse.joychat.joychat.listeners.AntiSwearFilter;
import me.reverse.joychat.joychat.utils.UpdateChecker;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class JoyChat extends JavaPlugin {

    /**
     * Both fields get a new object on every create call, so callers should fetch them through the
     * getters each time rather than keep a reference.
     */
    private FileConfiguration filterwordsYml;
    private FileConfiguration deathmessagesYml;
    /**
     * Public handles to the files on disk; they stay null until the matching create method has
     * run.
     */
    public File filterwordsYmlFile;
    public File deathmessagesYmlFile;

    @Override
    public void onEnable() {
        // Plugin startup logic
        super.onEnable();
        Logger logger = this.getLogger();

        // The YAML files are loaded before any listener is registered, so a handler that fires
        // right after registration never gets null from the getters.
        createFilterWordsYml();
        createDeathMessagesYml();

        //Init listeners (they register themselves).
        new SyntaxBlockerEvent(this);
        new JoinLeaveEvent(this);
        new OnChatMuteEvent(this);
        new AntiSwearFilter(this);
        new AntiCapsFilter(this);
        new PlayerEntityDeath(this);
        new AntiSpamFilter(this);
        new AntiSpamCooldown(this);
        new PlayerNaturalDeath(this);

        //Init commands.
        Objects.requireNonNull(this.getCommand("clearchat")).
                setExecutor(new ClearChat(this));
        Objects.requireNonNull(this.getCommand("jc")).
                setExecutor(new JcCommand(this));
        Objects.requireNonNull(this.getCommand("mutechat")).
                setExecutor(new MuteChat(this));


        //Save default config.
        this.saveDefaultConfig();

        Bukkit.getConsoleSender().sendMessage("§8§m-------------------------");
        Bukkit.getConsoleSender().sendMessage("§eJoyChat §fby §6Example Studio");
        Bukkit.getConsoleSender().sendMessage("§eVersion§8: " + this.getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage("§aAll configurations have been loaded!");
        Bukkit.getConsoleSender().sendMessage("§aAll FilterWords have been registered!");
        Bukkit.getConsoleSender().sendMessage("§aJoyChat has been enabled successfully!");
        Bukkit.getConsoleSender().sendMessage("------------------------");

        int pluginId = 12280;
        Metrics metrics = new Metrics(this, pluginId);

        metrics.addCustomChart(new SimplePie("chart_id", () -> "My value"));
        // The fetched version is compared to the plugin.yml version ignoring case; any difference,
        // older or newer, is logged as an available update.
        new UpdateChecker(this, 82755).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                logger.info("There is not a new update available.");
            } else {
                logger.info("There is a new update available.");
            }
        });

    }
    public FileConfiguration getFilterWordsyml(){
        return filterwordsYml;
    }

    /**
     * Copies the bundled filterwords.yml into the data folder only when the file is missing
     * (replace=false never overwrites an edited copy). The field is assigned before loading, so on
     * an IO or YAML error the stack trace is printed and the getter returns an empty configuration
     * instead of null.
     */
    public void createFilterWordsYml() {
        filterwordsYmlFile = new File(this.getDataFolder(),"filterwords.yml");

        if (!filterwordsYmlFile.exists()) {
            filterwordsYmlFile.getParentFile().mkdirs();
            saveResource("filterwords.yml", false);
        }
        filterwordsYml = new YamlConfiguration();
        try {
            filterwordsYml.load(filterwordsYmlFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getDeathMessagesyml(){
        return deathmessagesYml;
    }

    /**
     * Same steps as createFilterWordsYml, for the file PlayerEntityDeath reads on every death.
     */
    public void createDeathMessagesYml(){
        deathmessagesYmlFile = new File(this.getDataFolder(),"deathmessages.yml");
        if (!deathmessagesYmlFile.exists()) {
            deathmessagesYmlFile.getParentFile().mkdirs();
            saveResource("deathmessages.yml", false);
        }deathmessagesYml = new YamlConfiguration();
        try {
            deathmessagesYml.load(deathmessagesYmlFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both YAML objects from disk; config.yml is not touched here, so JcCommand calls
     * reloadConfig separately.
     */
    public void reloadConfigs(){
        createFilterWordsYml();
        createDeathMessagesYml();
    }
    @Override
    public void onDisable() {
        // Plugin shutdown logic
        super.onDisable();
        Bukkit.getConsoleSender().sendMessage("§8§m-------------------------");
        Bukkit.getConsoleSender().sendMessage("§eJoyChat §fby §6Example Studio");
        Bukkit.getConsoleSender().sendMessage("§eVersion§8: " + this.getDescription().getVersion());
        Bukkit.getConsoleSender().sendMessage("§cAll configurations have been saved!");
        Bukkit.getConsoleSender().sendMessage("§cAll FilterWords have been saved!");
        Bukkit.getConsoleSender().sendMessage("§cJoyChat has been disabled successfully!");
        Bukkit.getConsoleSender().sendMessage("§8§m------------------------");

        // saveDefaultConfig only writes config.yml when it is missing, so nothing changed at
        // runtime is saved here.
        this.saveDefaultConfig();

    }
}
