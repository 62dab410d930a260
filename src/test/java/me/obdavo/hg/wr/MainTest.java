/*
 * Each test loads the plugin from target/classes into a fresh Server while System.out is captured,
 * then drives it with typed actions and compares the exact printed transcript of messages, event
 * outcomes and inventory dumps. run clears the capture, passes its actions to Server.run in order
 * and returns only what they printed. Players live in the server for the whole test, so a join,
 * permission or held slot set in one run call carries into the next. Output is read as UTF-8
 * because the texts carry § colour codes, and the real stdout is put back after every test.
 */
package me.obdavo.hg.wr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each test loads the plugin as the stand-in server does and types the actions of its README. */
public class MainTest {
    /**
     * The inv line for a player whose only item is the kit book in slot 4, with that slot held, no
     * menu open, full health and no effects.
     */
    private static final String BOOK_ONLY = "inventory: 4=BOOK \"§aSelect Kit\", armour:, held: 4; open: null; health 20.0; effects []\n";
    /**
     * Kept so restoreOutput can put it back; without it, later tests in the same JVM would print
     * into this test's buffer.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        // Auto-flush makes every println reach the buffer before it is read, and this must come
        // before load because the first test asserts the line onEnable prints.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = Server.load("target/classes");
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    /** Does the actions and returns what they printed. */
    private String run(String... actions) throws Exception {
        // Cleared first so the result holds only these actions' output, not the enable line or an
        // earlier call's.
        out.reset();
        for (String action : actions) {
            server.run(action);
        }
        return out.toString("UTF-8");
    }

    /** NAME joins, opens the kit menu with the join book and takes the Member kit. */
    private void memberKit(String name) throws Exception {
        // Menu slot 0 is the Member kit, which needs no permission; the book sits in slot 4, hence
        // hold 4 before the right click.
        run("join " + name, "hold " + name + " 4", "right " + name, "click " + name + " 0");
    }

    @Test
    public void enableFromPluginYmlPrintsAndRegistersEveryHandler() throws Exception {
        // Read before any run, so the buffer holds only what onEnable printed. In the second
        // check, join, die and respawn print nothing and inv then shows BOOK_ONLY, so no join or
        // death broadcast, no dropped items, and the book back after respawn.
        assertEquals("§7(§a!§7) §aPlugin is enable\n", out.toString("UTF-8"));
        // Both overloads of oj get their event, and a command plugin.yml doesn't declare is refused.
        assertEquals("Alex: " + BOOK_ONLY + "[Alex] Unknown command\n",
                run("join Alex", "hold Alex 4", "die Alex", "respawn Alex", "inv Alex", "Alex /fly"));
    }

    @Test
    public void rightClickWithABookOpensTheKitMenu() throws Exception {
        // The first right click, made before hold 4, and the left click with the book both go
        // through with no menu. The opened line comes before that event's outcome because the menu
        // opens while the event runs.
        assertEquals("right: went through\nleft: went through\n[Alex] opened §a§lSelect kit:"
                + " 0=LAPIS_BLOCK \"§9Member\" 1=STAINED_GLASS_PANE \"§4?\" 2=IRON_INGOT \"§5YouTuber\" 3=STAINED_GLASS_PANE \"§4?\""
                + " 4=GOLD_INGOT \"§6Gold\" 5=STAINED_GLASS_PANE \"§4?\" 6=DIAMOND \"§bDiamond\" 7=STAINED_GLASS_PANE \"§4?\""
                + " 8=EMERALD \"§aEmerald\"\nright: went through\n", run("join Alex", "right Alex", "hold Alex 4", "left Alex", "right Alex"));
        // The typed right action only makes RIGHT_CLICK_AIR, so a block click is fired directly;
        // closing first means a non-null open inventory proves the menu reopened.
        CraftPlayer alex = server.getPlayer("Alex");
        alex.closeInventory();
        server.getPluginManager().callEvent(new PlayerInteractEvent(alex, Action.RIGHT_CLICK_BLOCK));
        assertNotNull(alex.getOpenInventory());
    }

    @Test
    public void eachKitIsGivenByItsOwnPermission() throws Exception {
        // Permission, sword, and the one armour piece that is diamond.
        String[][] kits = {{"none", "STONE_SWORD", "-"}, {"youtuber.server", "STONE_SWORD {DAMAGE_ALL=1}", "BOOTS"},
                {"gold.server", "STONE_SWORD {DAMAGE_ALL=1}", "HELMET"}, {"diamond.server", "IRON_SWORD {DAMAGE_ALL=1}", "LEGGINGS"},
                {"emerald.server", "IRON_SWORD {DAMAGE_ALL=1}", "CHESTPLATE"}};
        // Kit k sits at menu slot 2k, and each kit gets a fresh player Pk so inventories never
        // mix. For k = 3, P3 has diamond.server, clicks slot 6 and gets an iron sword with
        // DAMAGE_ALL=1 and diamond leggings.
        for (int kit = 0; kit < kits.length; kit++) {
            String name = "P" + kit;
            run("join " + name, "perm " + name + " " + kits[kit][0], "hold " + name + " 4", "right " + name);
            String shown = run("click " + name + " " + 2 * kit, "inv " + name);
            assertTrue(shown, shown.contains("[" + name + "] sound LEVEL_UP\n") && shown.contains("] closed §a§lSelect kit\n"));
            // The expected dump has iron armour throughout, and replace turns the one listed piece
            // to diamond; for Member the marker - matches no IRON_- text, so all the armour stays
            // iron.
            assertTrue(shown, shown.endsWith(("click: cancelled\n" + name + ": inventory: 0=" + kits[kit][1] + " 1=FISHING_ROD"
                    + " 2=BOW 3=WATER_BUCKET 4=128 STAINED_GLASS 5=128 STAINED_GLASS 6=FLINT_AND_STEEL 8=5 ARROW, armour:"
                    + " 0=IRON_BOOTS 1=IRON_LEGGINGS 2=IRON_CHESTPLATE 3=IRON_HELMET, held: 4; open: null; health 20.0; effects []\n")
                    .replace("IRON_" + kits[kit][2], "DIAMOND_" + kits[kit][2])));
        }
        // Refused: the inventory stays. An empty slot does nothing; the pane closes the menu.
        run("join Alex", "perm Alex emerald.server", "hold Alex 4", "right Alex");
        // Alex holds only emerald.server and clicks slot 6, the Diamond kit: the refusal and close
        // come first, the click is still cancelled and the inventory is unchanged.
        assertEquals("[Alex] §cYou are not permitted to do this!\n[Alex] closed §a§lSelect kit\nclick: cancelled\nAlex: "
                + BOOK_ONLY, run("click Alex 6", "inv Alex"));
        run("right Alex");
        CraftPlayer alex = server.getPlayer("Alex");
        // Built directly because a typed click always finds an ItemStack, empty slots holding AIR,
        // while a null current item is what an empty slot gives here.
        InventoryClickEvent empty = new InventoryClickEvent(alex, alex.getOpenInventory(), null);
        server.getPluginManager().callEvent(empty);
        // So does an unnamed item of the player's own, such as a kit sword.
        server.getPluginManager().callEvent(new InventoryClickEvent(alex, alex.getOpenInventory(), server.getPlayer("P0").getInventory().getItem(0)));
        // Only the empty-slot event's cancellation is checked; the non-null open inventory shows
        // that neither click closed the menu.
        assertTrue(empty.isCancelled() && alex.getOpenInventory() != null);
        // Slot 1 is a pane, and clicking it closes the menu.
        assertEquals("[Alex] closed §a§lSelect kit\nclick: cancelled\n", run("click Alex 1"));
    }

    @Test
    public void joinEmptiesEverythingAndGivesTheKitBook() throws Exception {
        memberKit("Alex");
        // Server keeps a player's inventory across quit, so BOOK_ONLY after rejoining shows that
        // join itself removed the kit items and armour and gave the book again.
        assertEquals("Alex: " + BOOK_ONLY, run("quit Alex", "join Alex", "inv Alex"));
    }

    @Test
    public void respawnClearsAndGivesTheKitBook() throws Exception {
        memberKit("Alex");
        // The slots are emptied down to the book, but the armour list still opens with the kit's
        // IRON_BOOTS, so respawn leaves armour on.
        assertTrue(run("respawn Alex", "inv Alex").startsWith("Alex: inventory: 4=BOOK \"§aSelect Kit\", armour: 0=IRON_BOOTS"));
    }

    @Test
    public void deathIsSilentAndOnlyAKillerIsRewarded() throws Exception {
        run("join Alex", "join Bo");
        // Set before the run, so its own health line is not in the result; 13.5 then shows in both
        // messages before the killer is healed to 20.0 and given the speed effect.
        server.getPlayer("Alex").setHealth(13.5);
        assertEquals("[Alex] §7| §6FFA§7 § §3You killed §9Bo with §e13.5§\n"
                + "[Bo] §7| §6FFA§7 § §cYou enemy §9Alex§c had §e13.5 § §cleft.\n"
                + "[Alex] health 20.0\n[Alex] effect SPEED 0 for 200 ticks\n", run("die Bo Alex"));
        // A death with no killer prints nothing at all.
        assertEquals("", run("die Alex"));
    }

    @Test
    public void quitIsNotBroadcast() throws Exception {
        assertEquals("", run("join Alex", "quit Alex"));
    }

    @Test
    public void dropsBreakingHungerAndWeatherAreCancelled() throws Exception {
        // Because the drop is cancelled, the server never prints the item on the ground or empties
        // the hand.
        assertEquals("drop: cancelled\nbreak: cancelled\neat: cancelled\nweather: cancelled\n",
                run("join Alex", "drop Alex", "break Alex", "eat Alex", "weather"));
    }

    @Test
    public void fixResendsOwnPositionAndTheConsoleIsOnlyTold() throws Exception {
        // Alex has not moved, so /fix teleports him to the default 0, 64, 0; the console gets only
        // the refusal.
        assertEquals("[Alex] teleported to 0.0, 64.0, 0.0\n[Alex] §7| §eFFA §7| §c§eThere you go\n"
                + "[console] §cPlayer only has been used command\n", run("join Alex", "Alex /fix", "console /fix"));
    }

    @Test
    public void pingReadsTheHandlesLatency() throws Exception {
        // The 37 after the name becomes the handle's ping, which /ping reports.
        assertEquals("[Alex] §7| §eFFA §7| §eYour latency (ping) is §7: §e37\n", run("join Alex 37", "Alex /ping"));
    }

    @Test
    public void weaponsAndArmourNeverWear() throws Exception {
        memberKit("Alex");
        // Any word that is not a player's name, here zombie, counts as a mob. The server adds one
        // point of wear to each item after every hit that goes through, so no worn text means
        // every durability reads 0 at the dump.
        String shown = run("join Bo", "hold Alex 0", "hit zombie Alex", "hit zombie Alex", "hit Alex Bo", "hit Alex Bo", "inv Alex");
        assertTrue(shown, shown.startsWith("hit: went through") && shown.contains("0=STONE_SWORD") && !shown.contains("worn"));
    }

    @Test
    public void bowsNeverWear() throws Exception {
        memberKit("Alex");
        // Slot 2 holds the kit bow, and each shot that goes through would add one point of wear.
        String shown = run("hold Alex 2", "shoot Alex", "shoot Alex", "inv Alex");
        assertTrue(shown, shown.startsWith("shoot: went through") && shown.contains(" 2=BOW ") && !shown.contains("worn"));
    }

    @Test
    public void brokenItemComesBackInFirstFreeSlot() throws Exception {
        memberKit("Alex");
        // While the break event runs, slot 0 still holds the sword and slot 7 is the kit's only
        // empty slot, so a sword added then lands in 7; the server empties slot 0 only afterwards.
        assertTrue(run("hold Alex 0", "wearout Alex", "inv Alex").startsWith("Alex: inventory: 1=FISHING_ROD"
                + " 2=BOW 3=WATER_BUCKET 4=128 STAINED_GLASS 5=128 STAINED_GLASS 6=FLINT_AND_STEEL 7=STONE_SWORD 8=5 ARROW,"));
    }
}
