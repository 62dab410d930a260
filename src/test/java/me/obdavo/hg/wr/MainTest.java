package me.obdavo.hg.wr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private final Main main = new Main();
    private final CraftPlayer alex = new CraftPlayer("Alex");
    private final CraftPlayer bo = new CraftPlayer("Bo");

    @Before
    public void enable() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server();
        main.onEnable();
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    public void enableFromPluginYmlPrintsAndRegistersEveryHandler() throws Exception {
        out.reset();
        server = Server.load("target/classes");
        assertEquals("§7(§a!§7) §aPlugin is enable\n", out.toString("UTF-8"));
        // Both overloads of oj receive their own event.
        assertNull(call(new PlayerJoinEvent(alex, "Alex joined the game")).getJoinMessage());
        call(new PlayerRespawnEvent(bo));
        assertEquals(Material.BOOK, bo.getInventory().getItem(4).getType());
        // Only the commands that plugin.yml declares reach onCommand.
        server.dispatch(alex, "/ping");
        server.dispatch(alex, "/fix");
        server.dispatch(alex, "/fly");
        assertEquals(Arrays.asList("§7| §eFFA §7| §eYour latency (ping) is §7: §e0",
                "§7| §eFFA §7| §c§eThere you go", "Unknown command"), alex.messages);
    }

    @Test
    public void deathIsSilentAndOnlyAKillerIsRewarded() {
        PlayerDeathEvent death = call(new PlayerDeathEvent(bo, new ArrayList<>(Arrays.asList(new ItemStack(Material.BOW))), "Bo died"));
        assertNull(death.getDeathMessage());
        assertTrue(death.getDrops().isEmpty() && bo.messages.isEmpty());
        bo.setHealth(13.5);
        alex.setKiller(bo);
        death = call(new PlayerDeathEvent(alex, new ArrayList<>(Arrays.asList(new ItemStack(Material.BOW))), "Alex was slain by Bo"));
        assertNull(death.getDeathMessage());
        assertTrue(death.getDrops().isEmpty());
        assertEquals(Arrays.asList("§7| §6FFA§7 § §3You killed §9Alex with §e13.5§"), bo.messages);
        assertEquals(Arrays.asList("§7| §6FFA§7 § §cYou enemy §9Bo§c had §e13.5 § §cleft."), alex.messages);
        assertEquals(20.0, bo.getHealth(), 0.0);
        assertEquals("[SPEED 0 for 200 ticks]", bo.effects.toString());
    }

    @Test
    public void quitIsNotBroadcast() {
        assertNull(call(new PlayerQuitEvent(alex, "Alex left the game")).getQuitMessage());
    }

    @Test
    public void dropsBreakingHungerAndWeatherAreCancelled() {
        assertTrue(call(new PlayerDropItemEvent(alex)).isCancelled());
        assertTrue(call(new BlockBreakEvent()).isCancelled());
        assertTrue(call(new FoodLevelChangeEvent()).isCancelled());
        assertTrue(call(new WeatherChangeEvent()).isCancelled());
    }

    @Test
    public void fixResendsOwnPosition() throws Exception {
        out.reset();
        main.onCommand(alex, new Command("fix"), "fix", new String[0]);
        assertEquals("[Alex] teleported to 0.0, 64.0, 0.0\n[Alex] §7| §eFFA §7| §c§eThere you go\n", out.toString("UTF-8"));
    }

    @Test
    public void commandsFromTheConsoleOnlyPrint() {
        main.onCommand(server.getConsoleSender(), new Command("fix"), "fix", new String[0]);
        main.onCommand(server.getConsoleSender(), new Command("ping"), "ping", new String[0]);
        assertEquals(Collections.nCopies(2, "§cPlayer only has been used command"), server.consoleMessages);
    }

    @Test
    public void pingReadsTheHandlesLatency() {
        alex.getHandle().ping = 42;
        main.onCommand(alex, new Command("ping"), "ping", new String[0]);
        assertEquals(Arrays.asList("§7| §eFFA §7| §eYour latency (ping) is §7: §e42"), alex.messages);
    }

    @Test
    public void bowsFiredByPlayersNeverWear() {
        ItemStack bow = new ItemStack(Material.BOW);
        bow.setDurability((short) 7);
        call(new EntityShootBowEvent(alex, bow));
        assertEquals(-1, bow.getDurability());
        ItemStack skeletonBow = new ItemStack(Material.BOW);
        call(new EntityShootBowEvent(new Entity() { }, skeletonBow));
        assertEquals(0, skeletonBow.getDurability());
    }

    @Test
    public void brokenItemComesBackInFirstFreeSlot() {
        ItemStack sword = new ItemStack(Material.STONE_SWORD);
        sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        alex.getInventory().setItem(0, sword);
        alex.getInventory().setItem(1, new ItemStack(Material.FISHING_ROD));
        call(new PlayerItemBreakEvent(alex, sword));
        assertEquals("STONE_SWORD", alex.getInventory().getItem(2).toString());
    }
}
