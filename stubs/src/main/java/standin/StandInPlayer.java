// Stand-in for a player on the stand-in server: each message and title it receives is printed as
// "[Name] text" and kept in received.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;

public class StandInPlayer implements Player {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private final StandInServer server;
    private final String name;
    private final boolean playedBefore;
    EntityDamageEvent lastDamageCause;
    Player killer;

    StandInPlayer(StandInServer server, String name, boolean playedBefore) {
        this.server = server;
        this.name = name;
        this.playedBefore = playedBefore;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade and stay times are ignored and the title arrives as a chat line, unlike Bukkit's
        // on-screen title.
        sendMessage("title: " + title + " | subtitle: " + subtitle);
    }

    /** True for an op or a granted permission. */
    @Override
    public boolean hasPermission(String permission) {
        // Ops pass every check here; in Bukkit, permissions defaulting to false stay denied for
        // ops.
        return isOp() || server.permissions.getOrDefault(name, Set.of()).contains(permission);
    }

    @Override
    public boolean isOp() {
        return server.ops.contains(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public Player getKiller() {
        return killer;
    }
}
