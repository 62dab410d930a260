// Stand-in for the server: no Bukkit server can be had here. It loads a plugin as its plugin.yml says,
// then turns actions typed one a line into the events and commands a server fires, and prints what comes back.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this is a concrete class with its own load, run and main.
 */
public class Server {
    private static final String USAGE = "actions: join NAME [PING], perm NAME NODE, hold|click NAME SLOT, hit WHO NAME, die NAME"
            + " [KILLER], right|left|drop|break|eat|shoot|wearout|respawn|quit|inv NAME, weather, NAME|console /CMD";
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private final Map<String, CraftPlayer> players = new HashMap<>();
    private JavaPlugin plugin;
    private Set<String> commands;

    public Server() {
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    @SuppressWarnings("unchecked")
    public static Server load(String path) throws Exception {
        Server server = new Server();
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
        server.plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        server.commands = ((Map<String, Object>) yml.get("commands")).keySet();
        // onEnable is called at once with no onLoad first, unlike Bukkit, which calls onLoad on
        // each plugin before enabling it.
        server.plugin.onEnable();
        return server;
    }

    public CraftPlayer getPlayer(String name) {
        return Objects.requireNonNull(players.get(name), "no player " + name);
    }

    public static void main(String[] args) throws Exception {
        Server server = load(args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("? " + e + "\n" + USAGE);
            }
        }
    }

    /** Does one typed action. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a.length > 1 && a[1].startsWith("/")) {
            // As a server does, only the commands plugin.yml declares reach the plugin.
            String name = a[1].substring(1);
            CommandSender sender = a[0].equals("console") ? console : getPlayer(a[0]);
            if (commands.contains(name)) {
                // The boolean onCommand returns is ignored; Bukkit sends the command's usage text
                // from plugin.yml when it is false.
                plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(a, 2, a.length));
            } else {
                sender.sendMessage("Unknown command");
            }
            return;
        }
        CraftPlayer p = a[0].matches("join|weather|hit") ? null : getPlayer(a[1]);
        switch (a[0]) {
            case "join":
                // A player who comes back has the inventory they left with, as a server saves it.
                p = players.computeIfAbsent(a[1], CraftPlayer::new);
                p.getHandle().ping = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                broadcast(call(new PlayerJoinEvent(p, a[1] + " joined the game")).getJoinMessage());
                break;
            case "perm":
                p.permissions.add(a[2]);
                break;
            case "hold":
                p.getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
                break;
            case "right":
            case "left":
                outcome(a[0], new PlayerInteractEvent(p, a[0].equals("right") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR));
                break;
            case "click":
                Inventory open = p.getOpenInventory() == null ? p.getInventory() : p.getOpenInventory();
                outcome("click", new InventoryClickEvent(p, open, open.getItem(Integer.parseInt(a[2]))));
                break;
            case "drop":
                if (!outcome("drop", new PlayerDropItemEvent(p))) {
                    System.out.println("on the ground: " + p.getItemInHand());
                    p.getInventory().setItemInHand(null);
                }
                break;
            case "break":
                outcome("break", new BlockBreakEvent());
                break;
            case "eat":
                outcome("eat", new FoodLevelChangeEvent());
                break;
            case "weather":
                outcome("weather", new WeatherChangeEvent());
                break;
            case "hit":
                // Any word that is not a player's name stands for a mob.
                Entity who = players.containsKey(a[1]) ? players.get(a[1]) : new Entity() { };
                p = getPlayer(a[2]);
                if (!outcome("hit", new EntityDamageByEntityEvent(who, p))) {
                    if (who instanceof Player) {
                        wear(((Player) who).getItemInHand());
                    }
                    Arrays.stream(p.getInventory().getArmorContents()).forEach(this::wear);
                }
                break;
            case "shoot":
                if (!outcome("shoot", new EntityShootBowEvent(p, p.getItemInHand()))) {
                    wear(p.getItemInHand());
                }
                break;
            case "wearout":
                call(new PlayerItemBreakEvent(p, p.getItemInHand()));
                p.getInventory().setItemInHand(null);
                break;
            case "die":
                p.setKiller(a.length > 2 ? getPlayer(a[2]) : null);
                List<ItemStack> drops = Stream.of(p.getInventory().getContents(), p.getInventory().getArmorContents())
                        .flatMap(Arrays::stream).filter(item -> item.getType() != Material.AIR).collect(Collectors.toList());
                PlayerDeathEvent death = call(new PlayerDeathEvent(p, drops, a[1] + (a.length > 2 ? " was slain by " + a[2] : " died")));
                broadcast(death.getDeathMessage());
                drops.forEach(item -> System.out.println("on the ground: " + item));
                // Cleared whatever the plugin did; Bukkit keeps the inventory when the death
                // event's keepInventory is set.
                p.getInventory().clear();
                p.getInventory().setArmorContents(new ItemStack[4]);
                break;
            case "respawn":
                call(new PlayerRespawnEvent(p));
                break;
            case "quit":
                broadcast(call(new PlayerQuitEvent(p, a[1] + " left the game")).getQuitMessage());
                break;
            case "inv":
                System.out.println(a[1] + ": " + p.getInventory() + "; open: " + p.getOpenInventory() + "; health "
                        + p.getHealth() + "; effects " + p.effects);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + a[0]);
        }
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    /** Fires a cancellable event and prints its outcome; true if it was cancelled. */
    private boolean outcome(String what, Event event) {
        System.out.println(what + (call(event).isCancelled() ? ": cancelled" : ": went through"));
        return event.isCancelled();
    }

    private static void broadcast(String message) {
        if (message != null) {
            System.out.println("[broadcast] " + message);
        }
    }

    /** What the game does after a hit or shot that went through. */
    private void wear(ItemStack item) {
        if (item.getType() != Material.AIR) {
            item.setDurability((short) (item.getDurability() + 1));
        }
    }
}
