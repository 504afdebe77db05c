// Stand-in for a Bukkit server, not a Minecraft server: it loads one plugin, keeps the players that
// join, chat, die and quit at its console, hands their events to the plugin's listeners, dispatches
// the plugin.yml commands and runs a scheduler ticking 20 times a second.
// Started as: java -jar <stand-in jar> <plugin jar>; the README lists the console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private static final Set<EntityType> PROJECTILES = EnumSet.of(EntityType.ARROW, EntityType.SPLASH_POTION,
            EntityType.FIREBALL, EntityType.SMALL_FIREBALL, EntityType.WITHER_SKULL, EntityType.SHULKER_BULLET);

    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private volatile boolean cancelled;

        private Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private final Logger logger = Logger.getLogger("Server");
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    final Set<String> ops = new HashSet<>();
    final Map<String, Set<String>> permissions = new HashMap<>();
    private final Set<String> seen = new HashSet<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private volatile long currentTick;
    private JavaPlugin plugin;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        StandInServer server = new StandInServer();
        // One thread runs the ticks and the console lines, as a server's main thread does.
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        mainThread.submit(() -> server.enable(loader)).get();
        mainThread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line;
            mainThread.submit(() -> server.run(command)).get();
        }
        mainThread.submit(server::disable).get();
        System.exit(0);
    }

    /** Loads the plugin that the class loader's plugin.yml names, and enables it. */
    public JavaPlugin enable(ClassLoader loader) throws IOException, ReflectiveOperationException {
        plugin = JavaPluginLoader.load(loader);
        JavaPluginLoader.enablePlugin(plugin);
        return plugin;
    }

    public void disable() {
        JavaPluginLoader.disablePlugin(plugin);
    }

    /** Runs one console line: join, quit, op, perm, chat or death, else a console command. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1]);
                case "quit" -> quit(words[1]);
                case "op" -> ops.add(words[1]);
                case "perm" -> permissions.computeIfAbsent(words[1], name -> new HashSet<>()).add(words[2]);
                case "chat" -> chat(player(words[1]), line.trim().split(" +", 3)[2]);
                case "death" -> death(player(words[1]), DamageCause.valueOf(words[2].toUpperCase()),
                        words.length > 3 ? entity(words[3], words.length > 4 ? entity(words[4], null) : null) : null);
                default -> dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            logger.warning("Could not run '" + line.trim() + "': " + e);
        }
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, !seen.add(name));
        players.put(name, player);
        announce(callEvent(new PlayerJoinEvent(player, "§e" + name + " joined the game")).getJoinMessage());
    }

    private void quit(String name) {
        PlayerQuitEvent event = callEvent(new PlayerQuitEvent(player(name), "§e" + name + " left the game"));
        players.remove(name);
        announce(event.getQuitMessage());
    }

    private void chat(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            if (!callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
                dispatch(player, text.substring(1));
            }
        } else {
            AsyncPlayerChatEvent event = callEvent(new AsyncPlayerChatEvent(player, text));
            if (!event.isCancelled()) {
                // A fixed "<name> text" form sent to everyone; Bukkit uses the event's format, the
                // display name and the event's recipients.
                broadcastMessage("<" + player.getName() + "> " + event.getMessage());
            }
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" +");
        // Only this plugin's plugin.yml command names resolve; Bukkit's command map also holds
        // server commands, aliases and plugin:name forms.
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** A player who is the damager or the shooter is the victim's killer. */
    private void death(StandInPlayer player, DamageCause cause, Entity damager) {
        player.lastDamageCause = damager == null ? new EntityDamageEvent(cause) : new EntityDamageByEntityEvent(damager, cause);
        ProjectileSource shooter = damager instanceof Projectile projectile ? projectile.getShooter() : null;
        player.killer = damager instanceof Player killer ? killer : shooter instanceof Player killer ? killer : null;
        // The death message is always "<name> died"; in Minecraft it depends on the cause and the
        // killer.
        announce(callEvent(new PlayerDeathEvent(player, player.getName() + " died")).getDeathMessage());
    }

    /** An online player's name, else an EntityType: a projectile with the given shooter, or a mob. */
    private Entity entity(String word, Entity shooter) {
        if (players.containsKey(word)) {
            return players.get(word);
        }
        EntityType type = EntityType.valueOf(word.toUpperCase());
        if (PROJECTILES.contains(type)) {
            return new StandInEntity.Shot(type, (ProjectileSource) shooter);
        }
        return type == EntityType.WITCH ? new StandInEntity.WitchMob() : new StandInEntity.Mob(type);
    }

    private void announce(String message) {
        if (message != null) {
            broadcastMessage(message);
        }
    }

    /** Runs the event's handlers by priority; a handler's exception is logged and the next one runs. */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : handlers) {
            // The ignoreCancelled flag is never checked, so handlers run even for cancelled
            // events, unlike Bukkit.
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                            + plugin.getDescription().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, and a handler's parameter is not checked; Bukkit also
        // registers non-public @EventHandler methods and skips ones without a single Event
        // parameter.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                handlers.add(new Handler(annotation.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Advances the server one tick and runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (!task.cancelled && task.next <= currentTick) {
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    logger.log(Level.WARNING, "A scheduled task threw", e);
                }
                // A period of 0 makes the task run once here; CraftBukkit treats a 0 period as
                // every tick.
                if (task.period > 0) {
                    task.next += task.period;
                } else {
                    task.cancel();
                }
            }
            if (task.cancelled) {
                tasks.remove(task);
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // A fresh thread per call, cancelled by interrupting it; Bukkit's scheduler runs async
        // tasks on a shared pool.
        Thread thread = new Thread(task);
        thread.start();
        return thread::interrupt;
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        // A fixed string without the "(MC: ...)" part that a real server's version text carries.
        return "stand-in";
    }

    @Override
    public boolean getOnlineMode() {
        // Always offline mode; a real server returns its configured setting.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }
}
