// Stand-in for the server: no Bukkit server can be had here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

public class Server {
    public final List<String> consoleMessages = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> {
        consoleMessages.add(message);
        System.out.println("[console] " + message);
    };

    public Server() {
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }
}
