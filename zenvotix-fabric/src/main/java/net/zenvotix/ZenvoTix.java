/*
 * Enforces a death-limited ban. At startup it loads ZenvoTixConfig from the loader's config
 * directory, may create a DiscordWebhook, and registers an after-death listener. For each
 * class_3222 death while enabled, the listener raises an in-memory per-UUID counter and warns the
 * player until the limit is reached. At the limit it may post to Discord, then waits the
 * configured delay on a separate thread and hands the kick and the ban-list entry back through
 * method_5682().execute.
 */
package net.zenvotix;

import com.mojang.authlib.GameProfile;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3336;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZenvoTix implements ModInitializer {
    public static final String MOD_ID = "zenvotix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set once in onInitialize; getConfig returns null before that.
     */
    private static ZenvoTixConfig config;
    /**
     * Stays null when the webhook was disabled at startup, which is why the listener checks for
     * null.
     */
    private static DiscordWebhook webhook;
    /**
     * Deaths per UUID since the last ban. They are held only in this map, so a restart sets every
     * count back to zero, and a ban removes the player's entry.
     */
    private static final Map<UUID, Integer> deathCounts = new HashMap<>();

    @Override
    public void onInitialize() {
        LOGGER.info("ZenvoTix mod initialized!");

        config = new ZenvoTixConfig();
        config.load(FabricLoader.getInstance().getConfigDir());

        if (config.isDiscordWebhookEnabled()) {
            webhook = new DiscordWebhook(config.getDiscordWebhookUrl());
            LOGGER.info("Discord webhook enabled");
        }

        // Runs for every living entity's death; entities that are not class_3222, or a disabled
        // config, return before the counter is touched.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            if (!(entity instanceof class_3222 player)) {
                return;
            }

            if (!config.isZenvoTixEnabled()) {
                return;
            }

            String playerName = player.method_5477().getString();
            UUID playerUUID = player.method_5667();

            // Increment death count
            int deaths = deathCounts.getOrDefault(playerUUID, 0) + 1;
            deathCounts.put(playerUUID, deaths);

            LOGGER.info("Player {} has died {} time(s). Deaths until ban: {}", playerName, deaths, config.getDeathsUntilBan());

            // Check if player should be banned
            if (deaths < config.getDeathsUntilBan()) {
                player.method_64398(class_2561.method_43470("§cYou have died " + deaths + " time(s). " +
                    (config.getDeathsUntilBan() - deaths) + " more death(s) until ban!"));
                return;
            }

            LOGGER.info("Player {} will be banned", playerName);

            // Send death message to Discord
            if (config.isDiscordWebhookEnabled() && webhook != null) {
                // The casts truncate toward zero, so -3.7 becomes -3, not -4.
                int x = (int) player.method_23317();
                int y = (int) player.method_23318();
                int z = (int) player.method_23321();

                // If method_5529 of the source is a class_1657, the death is marked PvP and that
                // entity's name is sent; any other source is described by getDeathCause.
                if (damageSource.method_5529() instanceof class_1657 killer) {
                    webhook.sendDeathMessage(playerName, killer.method_5477().getString(), true, x, y, z);
                } else {
                    // Get death cause
                    String cause = getDeathCause(damageSource);
                    webhook.sendDeathMessage(playerName, cause, false, x, y, z);
                }
            }

            // Ban player after delay
            new Thread(() -> {
                if (config.getBanDelay() > 0) {
                    try {
                        Thread.sleep(config.getBanDelay() * 1000L);
                    } catch (InterruptedException e) {
                        // On interrupt the flag is restored and the ban goes ahead right away
                        // instead of being skipped.
                        Thread.currentThread().interrupt();
                    }
                }

                player.method_5682().execute(() -> {
                    class_2561 banReason = class_2561.method_43470(config.getBanMessage());
                    player.field_13987.method_52396(banReason);

                    // Add to ban list
                    GameProfile profile = new GameProfile(playerUUID, playerName);
                    Date expiryDate = null;
                    // Only a positive duration sets an expiry; -1 or 0 leave it null, which the
                    // log below reports as permanent. For example, 24 hours is 24*60*60*1000 =
                    // 86,400,000 ms from now.
                    if (config.getBanDuration() > 0) {
                        long durationMs = config.getBanDuration() * 60L * 60L * 1000L;
                        expiryDate = new Date(System.currentTimeMillis() + durationMs);
                    }

                    // The entry records "Server" as its source and reuses the ban message as its
                    // reason.
                    class_3336 bannedEntry = new class_3336(profile, null, "Server", expiryDate, config.getBanMessage());
                    class_3324 playerManager = player.method_5682().method_3760();
                    playerManager.method_14563().method_14633(bannedEntry);

                    // Reset death count
                    deathCounts.remove(playerUUID);

                    if (config.getBanDuration() > 0) {
                        LOGGER.info("Player {} has been banned for {} hour(s)", playerName, config.getBanDuration());
                    } else {
                        LOGGER.info("Player {} has been permanently banned", playerName);
                    }
                });
            }).start();
        });
    }

    /**
     * Maps the method_5525 string of a source to a display label using case-sensitive substring
     * checks. The first match in this order wins, so a name containing both "fire" and "magic"
     * gives "Fire". For mob or player names it returns the name from method_5529 when that is not
     * null, else "Mob"; anything unmatched is "Unknown".
     */
    private String getDeathCause(class_1282 source) {
        String name = source.method_5525();
        if (name.contains("fall")) return "Fall Damage";
        if (name.contains("lava")) return "Lava";
        if (name.contains("fire")) return "Fire";
        if (name.contains("drown")) return "Drowning";
        if (name.contains("suffocation")) return "Suffocation";
        if (name.contains("cactus")) return "Cactus";
        if (name.contains("explosion")) return "Explosion";
        if (name.contains("void")) return "The Void";
        if (name.contains("lightning")) return "Lightning";
        if (name.contains("starve")) return "Starvation";
        if (name.contains("poison")) return "Poison";
        if (name.contains("magic")) return "Magic";
        if (name.contains("wither")) return "Wither";
        if (name.contains("anvil")) return "Anvil";
        if (name.contains("fallingBlock")) return "Falling Block";
        if (name.contains("dragon")) return "Dragon Breath";
        if (name.contains("flyIntoWall")) return "Kinetic Energy";
        if (name.contains("hotFloor")) return "Magma Block";
        if (name.contains("cramming")) return "Cramming";
        if (name.contains("dryout")) return "Dryout";
        if (name.contains("freeze")) return "Freezing";
        if (name.contains("sonic")) return "Sonic Boom";
        if (name.contains("mob") || name.contains("player")) {
            if (source.method_5529() != null) {
                return source.method_5529().method_5477().getString();
            }
            return "Mob";
        }
        return "Unknown";
    }

    public static ZenvoTixConfig getConfig() {
        return config;
    }
}
