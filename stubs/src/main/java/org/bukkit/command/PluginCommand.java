// Stand-in for Bukkit's PluginCommand: a plugin.yml command that hands each run to its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check, unlike Bukkit's execute.
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
