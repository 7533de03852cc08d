/*
 * Tests the ZenvoTix plugin end to end: each test writes an optional config.yml into a temporary
 * data folder, loads the plugin onto a new Server, and fires PlayerDeathEvents through the plugin
 * manager. The assertions then check player messages, kick reasons, entries in the name ban list,
 * and JSON bodies posted to a local HTTP receiver. Scheduled work is drained with awaitTasks
 * before checking bans.
 */
package net.zenvotix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import example.PaperServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class ZenvoTixPluginTest {
    @TempDir
    Path dir;
    Server server;
    /**
     * Entries of the name ban list; tests filter it by player name through bansOf, so entries for
     * other players never affect a check.
     */
    final List<BanList.Entry> bans = Bukkit.getBanList(BanList.Type.NAME).entries;

    /**
     * A null config leaves the data folder empty, so the plugin writes its bundled default; each
     * call replaces server, so later deaths go to the newest plugin instance.
     */
    JavaPlugin enable(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("plugins/ZenvoTix"));
            Files.writeString(dir.resolve("plugins/ZenvoTix/config.yml"), config);
        }
        server = new Server();
        return PaperServer.load(server, dir);
    }

    /**
     * Gives the player a fixed location of 10.7, 64, -3.5, which assertPost expects to see as "10
     * 64 -4" in the webhook.
     */
    Player die(String name, DamageCause cause, Entity damager) throws Exception {
        Player player = new Player(name);
        player.location = new Location(10.7, 64, -3.5);
        // With no damager the cause is a plain EntityDamageEvent; otherwise it is an
        // EntityDamageByEntityEvent.
        player.lastDamageCause = damager == null ? new EntityDamageEvent(cause) : new EntityDamageByEntityEvent(damager, cause);
        // Only a Player damager counts as the killer; mobs and projectiles leave killer null.
        player.killer = damager instanceof Player killer ? killer : null;
        server.getPluginManager().callEvent(new PlayerDeathEvent(player));
        return player;
    }

    List<BanList.Entry> bansOf(String name) {
        return bans.stream().filter(ban -> ban.target().equals(name)).toList();
    }

    @Test
    void configIsSavedFromJarLoadedAndWrittenBack() throws Exception {
        JavaPlugin plugin = enable(null);
        Path file = dir.resolve("plugins/ZenvoTix/config.yml");
        // The saved file must match the jar's config.yml byte for byte.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8), Files.readString(file));
        ZenvoTixConfig config = new ZenvoTixConfig((ZenvoTixPlugin) plugin);
        config.load();
        assertEquals(1, config.getDeathsUntilBan());
        assertEquals(-1, config.getBanDuration());
        assertTrue(config.isZenvoTixEnabled());

        Files.writeString(file, "deaths_until_ban: 3\nban_message: Bye\n");
        config.load();
        assertEquals(3, config.getDeathsUntilBan());
        assertEquals("Bye", config.getBanMessage());
        // Keys missing from the two-key file are written back as well, giving seven keys, with
        // discord_webhook_enabled as false.
        config.save();
        Map<String, Object> saved = new Yaml().load(Files.readString(file));
        assertEquals(7, saved.size());
        assertEquals(3, saved.get("deaths_until_ban"));
        assertEquals(false, saved.get("discord_webhook_enabled"));
    }

    @Test
    void deathBelowThresholdWarns() throws Exception {
        enable("deaths_until_ban: 2\n");
        Player player = die("Warned", DamageCause.FALL, null);
        // With deaths_until_ban 2, the first death gives 1 death and 2 - 1 = 1 remaining.
        assertEquals(List.of("§cYou have died 1 time(s). 1 more death(s) until ban!"), player.messages);
        // Runs pending tasks first, so a delayed ban would already show up.
        Bukkit.getScheduler().awaitTasks();
        assertTrue(bansOf("Warned").isEmpty());
    }

    @Test
    void deathAtThresholdKicksAndBansAfterDelay() throws Exception {
        enable("deaths_until_ban: 2\nban_duration: 3\nban_delay: 1\nban_message: Game over\n");
        die("Banned", DamageCause.FALL, null);
        Player player = die("Banned", DamageCause.FALL, null);
        // Half a second is less than ban_delay 1, so the kick must not have happened yet.
        Thread.sleep(500);
        assertNull(player.kickReason);
        Bukkit.getScheduler().awaitTasks();
        assertEquals("Game over", player.kickReason);
        BanList.Entry ban = bansOf("Banned").get(0);
        assertEquals("Server", ban.source());
        assertEquals("Game over", ban.reason());
        // ban_duration 3 is in hours: now + 3 * 3600000 ms, allowing 60 s of drift.
        assertEquals(System.currentTimeMillis() + 3 * 3600_000L, ban.expires().getTime(), 60_000);
        // After the ban the death count starts again at 1.
        assertEquals("§cYou have died 1 time(s). 1 more death(s) until ban!", die("Banned", DamageCause.FALL, null).messages.get(0));

        // Only ban_duration is set, so deaths_until_ban keeps its default of 1 and a single death
        // bans.
        enable("ban_duration: -1\n");
        die("Forever", DamageCause.FALL, null);
        Bukkit.getScheduler().awaitTasks();
        assertNull(bansOf("Forever").get(0).expires());

        // With banning off, even the threshold death neither kicks nor bans.
        enable("death_ban_enabled: false\n");
        player = die("Spared", DamageCause.LAVA, null);
        Bukkit.getScheduler().awaitTasks();
        assertTrue(bansOf("Spared").isEmpty());
        assertNull(player.kickReason);
    }

    @Test
    void finalDeathIsPostedToDiscord() throws Exception {
        BlockingQueue<JsonObject> posts = new LinkedBlockingQueue<>();
        // Port 0 lets the OS pick a free port, which is read back into the webhook URL.
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            posts.add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("embeds").get(0).getAsJsonObject());
            // A length of -1 sends 204 with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        try {
            enable("discord_webhook_enabled: true\ndiscord_webhook_url: http://127.0.0.1:" + receiver.getAddress().getPort() + "/hook\n");
            die("Duelist", DamageCause.ENTITY_ATTACK, new Player("Killer"));
            // A player killer gets red; every other cause below gets green and a readable name.
            assertPost(posts, "**Duelist** has been eliminated by **Killer**!", 0xFF0000);
            die("Faller", DamageCause.FALL, null);
            assertPost(posts, "**Faller** has been eliminated by **Fall Damage**!", 0x00FF00);
            die("Hunted", DamageCause.ENTITY_ATTACK, new Entity(EntityType.CREEPER));
            assertPost(posts, "**Hunted** has been eliminated by **Creeper**!", 0x00FF00);
            die("Shot", DamageCause.PROJECTILE, new Entity(EntityType.ARROW));
            assertPost(posts, "**Shot** has been eliminated by **Arrow**!", 0x00FF00);
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            receiver.stop(0);
        }
    }

    static void assertPost(BlockingQueue<JsonObject> posts, String description, int color) throws InterruptedException {
        // Posts arrive asynchronously; a timeout yields null and the next line fails.
        JsonObject embed = posts.poll(5, TimeUnit.SECONDS);
        assertEquals(description, embed.get("description").getAsString());
        assertEquals(color, embed.get("color").getAsInt());
        // 10.7 becomes 10 and -3.5 becomes -4, which matches flooring to block coordinates.
        assertEquals("10 64 -4", embed.getAsJsonArray("fields").get(0).getAsJsonObject().get("value").getAsString());
    }
}
