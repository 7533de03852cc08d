/*
 * Runs the Fabric mod end to end on the stub server: start optionally writes config/zenvotix.json
 * into a temp folder and loads the mod there, die fires AFTER_DEATH for a player, and each test
 * checks chat messages, disconnect reasons, ban entries or webhook embeds. The listener list and
 * ZenvoTix.getConfig() are static and shared across tests, so start must clear the old callbacks
 * before each load.
 */
package net.zenvotix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import example.FabricServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_3336;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZenvoTixTest {
    @TempDir
    Path dir;
    /**
     * JUnit makes a new instance per test method by default, so each test has its own server and
     * an empty ban list; bans is that list itself, not a copy.
     */
    final MinecraftServer server = new MinecraftServer();
    final List<class_3336> bans = server.method_3760().method_14563().entries;

    void start(String json) throws Exception {
        // Without this, callbacks from earlier loads, including those of other tests, would fire
        // too and double each warning and ban.
        ServerLivingEntityEvents.AFTER_DEATH.clear();
        // Null writes no file, so the mod must create one with defaults.
        if (json != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/zenvotix.json"), json);
        }
        FabricServer.load(dir);
    }

    class_3222 die(String name, String source, class_1297 attacker) {
        // Coordinates 10.7, 64, -3.2 are expected in the webhook as "10 64 -3", which matches
        // casting each to int; flooring would give -4 for z.
        class_3222 player = new class_3222(name, 10.7, 64, -3.2, server);
        // The stub server runs the task at once on this thread, so messages are already recorded
        // when die returns.
        server.execute(() -> ServerLivingEntityEvents.AFTER_DEATH.fire(player, new class_1282(source, attacker)));
        return player;
    }

    void awaitBans(int count) throws InterruptedException {
        // Polls at most 500 times 10 ms, about 5 s; the exact assert then also fails on extra
        // bans.
        for (int i = 0; i < 500 && bans.size() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, bans.size());
    }

    @Test
    void configIsWrittenWithDefaultsAndReadBack() throws Exception {
        start(null);
        JsonObject written = JsonParser.parseString(Files.readString(dir.resolve("config/zenvotix.json"))).getAsJsonObject();
        assertEquals(1, written.get("deaths_until_ban").getAsInt());
        assertEquals(-1, written.get("ban_duration").getAsInt());
        assertTrue(written.get("death_ban_enabled").getAsBoolean());

        // Omitted keys keep their defaults, hence the default ban message.
        start("{\"deaths_until_ban\": 2, \"ban_duration\": 3}");
        assertEquals(2, ZenvoTix.getConfig().getDeathsUntilBan());
        assertEquals(3, ZenvoTix.getConfig().getBanDuration());
        assertEquals("You died! This is a hardcore server.", ZenvoTix.getConfig().getBanMessage());

        // An empty file and malformed JSON must both fall back to defaults.
        for (String broken : new String[] {"", "{ not json"}) {
            start(broken);
            assertEquals(1, ZenvoTix.getConfig().getDeathsUntilBan());
            assertEquals(-1, ZenvoTix.getConfig().getBanDuration());
        }
    }

    @Test
    void deathBelowThresholdWarns() throws Exception {
        start("{\"deaths_until_ban\": 2}");
        class_3222 player = die("Warned", "fall", null);
        assertEquals(List.of("§cYou have died 1 time(s). 1 more death(s) until ban!"), player.messages);
        // Leaves time for a ban made on another thread to appear before asserting there is none.
        Thread.sleep(200);
        assertTrue(bans.isEmpty());
    }

    @Test
    void deathAtThresholdDisconnectsAndBans() throws Exception {
        start("{\"deaths_until_ban\": 2, \"ban_duration\": 3, \"ban_message\": \"Game over\"}");
        die("Banned", "fall", null);
        // Each die builds a new player object, so the death count must follow the name or its
        // name-derived UUID.
        class_3222 player = die("Banned", "fall", null);
        awaitBans(1);
        assertEquals("Game over", player.field_13987.disconnectReason);
        class_3336 ban = bans.get(0);
        assertEquals(player.method_5667(), ban.profile().id());
        assertEquals("Server", ban.source());
        assertEquals("Game over", ban.reason());
        // 3 hours is 3 × 3,600,000 = 10,800,000 ms, checked within a minute.
        assertEquals(System.currentTimeMillis() + 3 * 3600_000L, ban.expiry().getTime(), 60_000);
        // A third death warns as a first one, so the count restarts after a ban.
        assertEquals("§cYou have died 1 time(s). 1 more death(s) until ban!", die("Banned", "fall", null).messages.get(0));

        start("{}");
        die("Forever", "fall", null);
        // {} means threshold 1 and duration -1, so one death bans with no expiry; the earlier ban
        // is still listed, hence 2.
        awaitBans(2);
        assertNull(bans.get(1).expiry());
    }

    @Test
    void nonPlayersAndDisabledBanChangeNothing() throws Exception {
        start("{}");
        // A non-player death must neither throw nor ban, even with source "player".
        ServerLivingEntityEvents.AFTER_DEATH.fire(new class_1309("Zombie", 0, 0, 0, server), new class_1282("player", null));
        start("{\"death_ban_enabled\": false}");
        class_3222 player = die("Spared", "lava", null);
        Thread.sleep(200);
        assertTrue(bans.isEmpty());
        assertTrue(player.messages.isEmpty());
        assertNull(player.field_13987.disconnectReason);
    }

    @Test
    void finalDeathIsPostedToDiscord() throws Exception {
        BlockingQueue<JsonObject> posts = new LinkedBlockingQueue<>();
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            posts.add(JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("embeds").get(0).getAsJsonObject());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        receiver.start();
        try {
            start("{\"discord_webhook_enabled\": true, \"discord_webhook_url\": \"http://127.0.0.1:"
                + receiver.getAddress().getPort() + "/hook\"}");
            die("Duelist", "player", new class_3222("Killer", 0, 0, 0, server));
            // A player attacker gives red; lava without an attacker gives "Lava" and a mob gives
            // its name, both in green.
            assertPost(posts, "**Duelist** has been eliminated by **Killer**!", 0xFF0000);
            die("Swimmer", "lava", null);
            assertPost(posts, "**Swimmer** has been eliminated by **Lava**!", 0x00FF00);
            die("Hunted", "mob", new class_1309("Zombie", 0, 0, 0, server));
            assertPost(posts, "**Hunted** has been eliminated by **Zombie**!", 0x00FF00);
        } finally {
            receiver.stop(0);
        }
    }

    static void assertPost(BlockingQueue<JsonObject> posts, String description, int color) throws InterruptedException {
        // If nothing is posted within 5 s, embed is null and the next line fails.
        JsonObject embed = posts.poll(5, TimeUnit.SECONDS);
        assertEquals(description, embed.get("description").getAsString());
        assertEquals(color, embed.get("color").getAsInt());
        assertEquals("10 64 -3", embed.getAsJsonArray("fields").get(0).getAsJsonObject().get("value").getAsString());
    }
}
