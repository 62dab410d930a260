/*
 * Runs a free-for-all arena on a Bukkit server, with the plugin registered as the listener for
 * every handler below. Joining or respawning wipes the inventory and puts a book in hotbar slot 4.
 * Right-clicking a book opens a nine-slot kit menu. A click in that menu is matched by the menu
 * title and by the clicked item's display name, and fills the inventory with a kit; four of the
 * five kits need a permission. Other handlers cancel drops, block breaking, hunger and weather,
 * reward kills, and keep tools and armor from wearing out. Both menu handlers must use identical
 * title and name literals.
 */
package me.obdavo.hg.wr;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        System.out.println("§7(§a!§7) §aPlugin is enable");
        // Passing this as both listener and owning plugin turns on every @EventHandler method in
        // the class; without this call none of them fire.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void openKitMenu(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        // Only the material is checked, not the display name, so any book opens the menu. The books
        // handed out on join and respawn are such books.
        if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && p.getItemInHand().getType().equals(Material.BOOK)) {
            // This title string is the only key selectKit uses to recognise the menu, so changing
            // it here means changing it there too.
            Inventory inv = Bukkit.createInventory(null, 9, "§a§lSelect kit");
            ItemStack m = new ItemStack(Material.LAPIS_BLOCK);
            ItemMeta mt = m.getItemMeta();
            ItemStack y = new ItemStack(Material.IRON_INGOT);
            ItemMeta yt = y.getItemMeta();
            ItemStack g = new ItemStack(Material.GOLD_INGOT);
            ItemMeta gt = g.getItemMeta();
            ItemStack d = new ItemStack(Material.DIAMOND);
            ItemMeta dt = d.getItemMeta();
            ItemStack em = new ItemStack(Material.EMERALD);
            ItemMeta et = em.getItemMeta();
            ItemStack l = new ItemStack(Material.STAINED_GLASS_PANE);
            ItemMeta lm = l.getItemMeta();
            mt.setDisplayName("§9Member");
            yt.setDisplayName("§5YouTuber");
            gt.setDisplayName("§6Gold");
            dt.setDisplayName("§bDiamond");
            et.setDisplayName("§aEmerald");
            lm.setDisplayName("§4?");
            m.setItemMeta(mt);
            y.setItemMeta(yt);
            g.setItemMeta(gt);
            d.setItemMeta(dt);
            em.setItemMeta(et);
            l.setItemMeta(lm);
            // One pane item fills the odd slots 1, 3, 5 and 7, leaving the five kits on even slots
            // 0, 2, 4, 6 and 8.
            inv.setItem(0, m);
            inv.setItem(1, l);
            inv.setItem(2, y);
            inv.setItem(3, l);
            inv.setItem(4, g);
            inv.setItem(5, l);
            inv.setItem(6, d);
            inv.setItem(7, l);
            inv.setItem(8, em);
            p.openInventory(inv);
        }
    }

    @EventHandler
    public void selectKit(InventoryClickEvent e) {
        Player p = (Player)e.getWhoClicked();
        ItemStack m = new ItemStack(Material.LAPIS_BLOCK);
        ItemMeta mt = m.getItemMeta();
        ItemStack y = new ItemStack(Material.IRON_INGOT);
        ItemMeta yt = y.getItemMeta();
        ItemStack g = new ItemStack(Material.GOLD_INGOT);
        ItemMeta gt = g.getItemMeta();
        ItemStack d = new ItemStack(Material.DIAMOND);
        ItemMeta dt = d.getItemMeta();
        ItemStack em = new ItemStack(Material.EMERALD);
        ItemMeta et = em.getItemMeta();
        ItemStack l = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta lm = l.getItemMeta();
        mt.setDisplayName("§9Member");
        yt.setDisplayName("§5YouTuber");
        gt.setDisplayName("§6Gold");
        dt.setDisplayName("§bDiamond");
        et.setDisplayName("§aEmerald");
        lm.setDisplayName("§4?");
        m.setItemMeta(mt);
        y.setItemMeta(yt);
        g.setItemMeta(gt);
        d.setItemMeta(dt);
        em.setItemMeta(et);
        l.setItemMeta(lm);
        // The check is on the top inventory's title, and the click is cancelled before anything
        // else, so nothing can be taken from or moved into the menu.
        if (e.getInventory().getName().equals("§a§lSelect kit")) {
            e.setCancelled(true);
            // Clicks on empty slots stop here, before the display name is read.
            if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) {
                return;
            }
            // Each branch compares the display name with a literal set in openKitMenu. Every kit
            // uses the same layout: sword in 0, fishing rod in 1, bow in 2, water bucket in 3,
            // stained glass of 128 in 4 and 5, flint and steel in 6, and five arrows in 8, plus a
            // full armor set. Member needs no permission and gives an unenchanted stone sword and
            // all-iron armor.
            if ("§9Member".equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                p.closeInventory();
                p.getInventory().clear();
                p.getInventory().setItem(0, new ItemStack(Material.STONE_SWORD));
                p.getInventory().setItem(1, new ItemStack(Material.FISHING_ROD));
                p.getInventory().setItem(2, new ItemStack(Material.BOW));
                p.getInventory().setItem(4, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(5, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(6, new ItemStack(Material.FLINT_AND_STEEL));
                p.getInventory().setItem(3, new ItemStack(Material.WATER_BUCKET));
                p.getInventory().setItem(8, new ItemStack(Material.ARROW, 5));
                p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
                p.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
                p.getInventory().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
                p.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
                p.playSound(p.getLocation(), Sound.LEVEL_UP, 10.0f, 1.0f);
            } else if ("§5YouTuber".equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                // Without the permission the menu closes and the method returns before clear(), so
                // the player keeps what they had.
                if (!p.hasPermission("youtuber.server")) {
                    p.sendMessage(ChatColor.RED + "You are not permitted to do this!");
                    p.closeInventory();
                    return;
                }
                p.getInventory().clear();
                ItemStack s = new ItemStack(Material.STONE_SWORD);
                // DAMAGE_ALL is Sharpness, here at level 1. YouTuber differs from Member in this
                // sword and in diamond boots.
                s.addEnchantment(Enchantment.DAMAGE_ALL, 1);
                p.getInventory().setItem(0, s);
                p.getInventory().setItem(1, new ItemStack(Material.FISHING_ROD));
                p.getInventory().setItem(2, new ItemStack(Material.BOW));
                p.getInventory().setItem(8, new ItemStack(Material.ARROW, 5));
                p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
                p.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
                p.getInventory().setItem(4, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(5, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(6, new ItemStack(Material.FLINT_AND_STEEL));
                p.getInventory().setItem(3, new ItemStack(Material.WATER_BUCKET));
                p.getInventory().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
                p.getInventory().setBoots(new ItemStack(Material.DIAMOND_BOOTS));
                p.playSound(p.getLocation(), Sound.LEVEL_UP, 10.0f, 1.0f);
                p.closeInventory();
            } else if ("§6Gold".equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                if (!p.hasPermission("gold.server")) {
                    p.sendMessage(ChatColor.RED + "You are not permitted to do this!");
                    p.closeInventory();
                    return;
                }
                p.getInventory().clear();
                ItemStack s = new ItemStack(Material.STONE_SWORD);
                s.addEnchantment(Enchantment.DAMAGE_ALL, 1);
                p.getInventory().setItem(0, s);
                p.getInventory().setItem(1, new ItemStack(Material.FISHING_ROD));
                p.getInventory().setItem(2, new ItemStack(Material.BOW));
                p.getInventory().setItem(8, new ItemStack(Material.ARROW, 5));
                p.getInventory().setItem(4, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(5, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(6, new ItemStack(Material.FLINT_AND_STEEL));
                p.getInventory().setItem(3, new ItemStack(Material.WATER_BUCKET));
                p.getInventory().setItem(3, new ItemStack(Material.WATER_BUCKET));
                p.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET));
                p.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
                p.getInventory().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
                p.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
                p.playSound(p.getLocation(), Sound.LEVEL_UP, 10.0f, 1.0f);
                p.closeInventory();
            } else if ("§bDiamond".equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                if (!p.hasPermission("diamond.server")) {
                    p.sendMessage(ChatColor.RED + "You are not permitted to do this!");
                    p.closeInventory();
                    return;
                }
                p.closeInventory();
                p.getInventory().clear();
                ItemStack s = new ItemStack(Material.IRON_SWORD);
                s.addEnchantment(Enchantment.DAMAGE_ALL, 1);
                p.getInventory().setItem(0, s);
                p.getInventory().setItem(1, new ItemStack(Material.FISHING_ROD));
                p.getInventory().setItem(2, new ItemStack(Material.BOW));
                p.getInventory().setItem(8, new ItemStack(Material.ARROW, 5));
                p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
                p.getInventory().setItem(4, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(5, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(6, new ItemStack(Material.FLINT_AND_STEEL));
                p.getInventory().setItem(3, new ItemStack(Material.WATER_BUCKET));
                p.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
                p.getInventory().setLeggings(new ItemStack(Material.DIAMOND_LEGGINGS));
                p.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
                p.playSound(p.getLocation(), Sound.LEVEL_UP, 10.0f, 1.0f);
            } else if ("§aEmerald".equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                if (!p.hasPermission("emerald.server")) {
                    p.sendMessage(ChatColor.RED + "You are not permitted to do this!");
                    p.closeInventory();
                    return;
                }
                p.closeInventory();
                p.getInventory().clear();
                ItemStack s = new ItemStack(Material.IRON_SWORD);
                s.addEnchantment(Enchantment.DAMAGE_ALL, 1);
                p.getInventory().setItem(0, s);
                p.getInventory().setItem(1, new ItemStack(Material.FISHING_ROD));
                p.getInventory().setItem(2, new ItemStack(Material.BOW));
                p.getInventory().setItem(8, new ItemStack(Material.ARROW, 5));
                p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
                p.getInventory().setItem(4, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(5, new ItemStack(Material.STAINED_GLASS, 128));
                p.getInventory().setItem(6, new ItemStack(Material.FLINT_AND_STEEL));
                p.getInventory().setItem(3, new ItemStack(Material.WATER_BUCKET));
                p.getInventory().setChestplate(new ItemStack(Material.DIAMOND_CHESTPLATE));
                p.getInventory().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
                p.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
                p.playSound(p.getLocation(), Sound.LEVEL_UP, 10.0f, 1.0f);
            } else if ("§4?".equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                // The glass pane only closes the menu.
                p.closeInventory();
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        p.updateInventory();
        // The armor slots are set to AIR one by one and then the contents are cleared, so a
        // joining player starts with only the book.
        p.getInventory().setHelmet(new ItemStack(Material.AIR));
        p.getInventory().setChestplate(new ItemStack(Material.AIR));
        p.getInventory().setLeggings(new ItemStack(Material.AIR));
        p.getInventory().setBoots(new ItemStack(Material.AIR));
        p.getInventory().clear();
        ItemStack n = new ItemStack(Material.BOOK);
        ItemMeta nt = n.getItemMeta();
        nt.setDisplayName("\u00a7aSelect Kit");
        n.setItemMeta(nt);
        // A null join message suppresses the broadcast; onQuit does the same for leaving.
        e.setJoinMessage(null);
        // Slot 4 is the middle of the nine hotbar slots, the same slot onRespawn uses.
        p.getInventory().setItem(4, n);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        // Every drop is cancelled, so kit items never leave an inventory by dropping.
        e.setCancelled(true);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        e.setQuitMessage(null);
    }

    @EventHandler
    public void OnBreak(BlockBreakEvent e) {
        // Block breaking is cancelled for every player, with no permission check.
        e.setCancelled(true);
    }

    @EventHandler
    public void OnHunger(FoodLevelChangeEvent e) {
        // Cancelling keeps the food level unchanged, so players never grow hungry.
        e.setCancelled(true);
    }

    @EventHandler
    public void weather(WeatherChangeEvent e) {
        // Every weather change is cancelled, whether rain is starting or stopping.
        e.setCancelled(true);
    }

    /**
     * A respawned player gets the kit book back in the same slot as on join.
     */
    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        e.getPlayer().getInventory().clear();
        ItemStack n = new ItemStack(Material.BOOK);
        ItemMeta nt = n.getItemMeta();
        nt.setDisplayName("\u00a7aSelect Kit");
        n.setItemMeta(nt);
        p.getInventory().setItem(4, n);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        // getKiller() is null when no player caused the death, for example a fall; such deaths
        // pass with no message and no drops.
        Player k = e.getEntity().getPlayer().getKiller();
        Player p = e.getEntity().getPlayer();
        if (k == null) {
            e.setDeathMessage(null);
            e.getDrops().clear();
            return;
        }
        // Both messages read k.getHealth() before the killer is healed below, so a killer on 7.5
        // health sees 7.5 rather than 20.0.
        k.sendMessage(ChatColor.GRAY + "| " + ChatColor.GOLD + "FFA" + ChatColor.GRAY + " \u00a7 " + ChatColor.DARK_AQUA + "You killed " + ChatColor.BLUE + p.getName() + " with " + ChatColor.YELLOW + k.getHealth() + "\u00a7");
        p.sendMessage(ChatColor.GRAY + "| " + ChatColor.GOLD + "FFA" + ChatColor.GRAY + " \u00a7 " + ChatColor.RED + "You enemy " + ChatColor.BLUE + k.getDisplayName() + ChatColor.RED + " had " + ChatColor.YELLOW + k.getHealth() + " \u00a7 " + ChatColor.RED + "left.");
        e.setDeathMessage(null);
        e.getDrops().clear();
        // The killer goes back to 20.0 health and gets Speed I (amplifier 0) for 200 ticks, which
        // is 10 seconds at 20 ticks per second.
        k.setHealth(20.0);
        k.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 0));
        e.setDeathMessage(null);
        e.getDrops().clear();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // A console sender gets a message and false, and a false return makes Bukkit print the
        // command's usage.
        if (!(sender instanceof Player)) {
            Bukkit.getServer().getConsoleSender().sendMessage("\u00a7cPlayer only has been used command");
            return false;
        }
        Player p = (Player)sender;
        if (cmd.getName().equalsIgnoreCase("fix")) {
            // The offset is zero on every axis, so the player is teleported to their own current
            // location.
            p.teleport(p.getLocation().add(0.0, 0.0, 0.0));
            p.sendMessage("§7| §eFFA §7| §c" + ChatColor.YELLOW + "There you go");
        } else if (cmd.getName().equalsIgnoreCase("ping")) {
            // The cast to the CraftBukkit v1_8_R1 player reads the ping field of the underlying
            // server handle, which ties this command to that server build.
            CraftPlayer cp = (CraftPlayer)p;
            int ping = cp.getHandle().ping;
            p.sendMessage("§7| §eFFA §7| " + ChatColor.YELLOW + "Your latency (ping) is " + ChatColor.GRAY + ": " + ChatColor.YELLOW + ping);
        }
        // A player's command returns true whether or not its name matched, so Bukkit never prints
        // usage for it.
        return true;
    }

    @EventHandler
    public void repairWeapons(EntityDamageByEntityEvent e) {
        // Each hit a player deals sets the damage value of the held item to -1. The victim's armor
        // is reset only when the attacker is not a player, because of the else-if.
        if (e.getDamager() instanceof Player) {
            ((Player)e.getDamager()).getInventory().getItemInHand().setDurability((short)-1);
        } else if (e.getEntity() instanceof Player) {
            ItemStack[] armor = ((Player)e.getEntity()).getInventory().getArmorContents();
            for (ItemStack piece : armor) {
                piece.setDurability((short)-1);
            }
        }
    }

    @EventHandler
    public void repairBow(EntityShootBowEvent e) {
        if (e.getEntity() instanceof Player) {
            // A player's bow gets its damage value set to -1 on every shot, as held weapons do on
            // a hit.
            e.getBow().setDurability((short)-1);
        }
    }

    @EventHandler
    public void onItemBreakDamage(PlayerItemBreakEvent e) {
        // A fresh stack of the broken item's material is added, without its enchantments or name,
        // into the first free slot; if the inventory is full, addItem leaves it out.
        ItemStack item = new ItemStack(e.getBrokenItem().getType());
        e.getPlayer().getInventory().addItem(item);
    }
}
