/*
 * Counts each player's deaths and bans them by name once the count reaches a configured threshold.
 * onEnable loads ZenvoTixConfig first, because the webhook setup and every event decision read it.
 * On each PlayerDeathEvent the count is raised. Below the threshold the player gets a warning. At
 * or above it, an optional Discord message is sent with the killer's name or a readable death
 * cause, built by the three name-mapping helpers. After the configured delay a scheduled task
 * kicks the player, adds the ban and clears the count.
 */
package net.zenvotix;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ZenvoTixPlugin extends JavaPlugin implements Listener {

    private ZenvoTixConfig config;
    private DiscordWebhook webhook;
    /**
     * Death totals keyed by player UUID. They are held only in memory and start empty on each
     * enable. An entry is removed when that player's scheduled ban task runs.
     */
    private final Map<UUID, Integer> deathCounts = new HashMap<>();

    /**
     * The order matters. The config must be loaded before the webhook check reads its flag and
     * URL, and listeners are registered last so no death event reaches onPlayerDeath while config
     * is still null.
     */
    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();
        
        // Initialize configuration
        config = new ZenvoTixConfig(this);
        config.load();
        
        // Setup Discord webhook if enabled
        if (config.isDiscordWebhookEnabled()) {
            // The webhook object is created only here, at enable time. If discord_webhook_enabled
            // was false on startup, webhook stays null and no message is sent.
            webhook = new DiscordWebhook(config.getDiscordWebhookUrl(), getLogger());
            getLogger().info("Discord webhook enabled");
        }
        
        // Register events
        getServer().getPluginManager().registerEvents(this, this);
        
        getLogger().info("ZenvoTix plugin enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("ZenvoTix plugin disabled!");
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (!config.isZenvoTixEnabled()) {
            return;
        }

        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();
        String playerName = player.getName();
        
        // Increment death count
        int deaths = deathCounts.getOrDefault(playerUUID, 0) + 1;
        deathCounts.put(playerUUID, deaths);
        
        getLogger().info("Player " + playerName + " has died " + deaths + " time(s). Deaths until ban: " + config.getDeathsUntilBan());
        
        // Check if player should be banned
        if (deaths < config.getDeathsUntilBan()) {
            // Send warning message
            player.sendMessage(Component.text("§cYou have died " + deaths + " time(s). " + 
                (config.getDeathsUntilBan() - deaths) + " more death(s) until ban!"));
            return;
        }

        getLogger().info("Player " + playerName + " will be banned");

        // Send Discord notification if enabled
        if (config.isDiscordWebhookEnabled() && webhook != null) {
            // A player killer takes priority over the damage cause. The true flag tells
            // sendDeathMessage that the second argument is a player name rather than a cause.
            Player killer = player.getKiller();
            int x = player.getLocation().getBlockX();
            int y = player.getLocation().getBlockY();
            int z = player.getLocation().getBlockZ();
            
            if (killer != null) {
                // Death caused by another player
                webhook.sendDeathMessage(playerName, killer.getName(), true, x, y, z);
            } else {
                // Death caused by other means
                String cause = getDeathCause(player);
                webhook.sendDeathMessage(playerName, cause, false, x, y, z);
            }
        }

        // Ban the player after configured delay
        Bukkit.getScheduler().runTaskLater(this, () -> {
            // Kick the player
            player.kick(Component.text(config.getBanMessage()));

            // Calculate expiry date
            Date expiryDate = null;
            // Any duration of 0 or less leaves expiryDate null, which the ban list treats as a ban
            // with no expiry. This covers -1, the default.
            if (config.getBanDuration() > 0) {
                // Convert hours to milliseconds
                long durationMs = config.getBanDuration() * 60L * 60L * 1000L;
                expiryDate = new Date(System.currentTimeMillis() + durationMs);
            }

            // Ban the player
            BanList banList = Bukkit.getBanList(BanList.Type.NAME);
            banList.addBan(playerName, config.getBanMessage(), expiryDate, "Server");

            // Reset death count after ban
            deathCounts.remove(playerUUID);

            if (config.getBanDuration() > 0) {
                getLogger().info("Player " + playerName + " has been banned for " + config.getBanDuration() + " hour(s)");
            } else {
                getLogger().info("Player " + playerName + " has been permanently banned");
            }
        }, config.getBanDelay() * 20L); // 20 ticks per second
    }

    
    /**
     * Maps the last recorded damage cause to a readable label for the webhook. It returns
     * "Unknown" when no damage was recorded, for CUSTOM, and for any cause not listed.
     */
    private String getDeathCause(Player player) {
        if (player.getLastDamageCause() == null) {
            return "Unknown";
        }
        
        EntityDamageEvent.DamageCause cause = 
            player.getLastDamageCause().getCause();
        
        return switch (cause) {
            case BLOCK_EXPLOSION, ENTITY_EXPLOSION -> "Explosion";
            case CONTACT -> "Cactus";
            case SUFFOCATION -> "Suffocation";
            case FALL -> "Fall Damage";
            case FIRE, FIRE_TICK -> "Fire";
            case LAVA -> "Lava";
            case DROWNING -> "Drowning";
            case VOID -> "The Void";
            case LIGHTNING -> "Lightning";
            case SUICIDE -> "Suicide";
            case STARVATION -> "Starvation";
            case POISON -> "Poison";
            case MAGIC -> "Magic";
            case WITHER -> "Wither";
            case FALLING_BLOCK -> "Falling Block";
            case THORNS -> "Thorns";
            case DRAGON_BREATH -> "Dragon Breath";
            // For projectile damage, the damage event's damager is the projectile entity, so its
            // type names the weapon. When the event has no damager, "Arrow" is the fallback.
            case PROJECTILE -> {
                // The damager is the projectile, not the damaged player
                if (player.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent) {
                    yield getProjectileName(damageEvent.getDamager());
                }
                yield "Arrow";
            }
            // Melee deaths name the attacking entity through getMobName, or fall back to "Mob"
            // when the event carries no damager.
            case ENTITY_ATTACK, ENTITY_SWEEP_ATTACK -> {
                if (player.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent) {
                    yield getMobName(damageEvent.getDamager());
                }
                yield "Mob";
            }
            case CUSTOM -> "Unknown";
            case FLY_INTO_WALL -> "Kinetic Energy";
            case HOT_FLOOR -> "Magma Block";
            case CRAMMING -> "Cramming";
            case DRYOUT -> "Dryout";
            case FREEZE -> "Freezing";
            case SONIC_BOOM -> "Sonic Boom";
            case KILL -> "Kill Command";
            case WORLD_BORDER -> "World Border";
            case MELTING -> "Snow Golem Melting";
            case CAMPFIRE -> "Campfire";
            default -> "Unknown";
        };
    }

    /**
     * Turns an attacker's entity type into a display name. Listed types get a fixed label, and a
     * player attacker gets that player's own name.
     */
    private String getMobName(Entity entity) {
        return switch (entity.getType()) {
            case ZOMBIE -> "Zombie";
            case CREEPER -> "Creeper";
            case SKELETON -> "Skeleton";
            case SPIDER -> "Spider";
            case CAVE_SPIDER -> "Cave Spider";
            case ENDERMAN -> "Enderman";
            case BLAZE -> "Blaze";
            case GHAST -> "Ghast";
            case SILVERFISH -> "Silverfish";
            case WITHER -> "Wither";
            case ENDER_DRAGON -> "Ender Dragon";
            case SLIME -> "Slime";
            case MAGMA_CUBE -> "Magma Cube";
            case WITCH -> "Witch";
            case ENDERMITE -> "Endermite";
            case GUARDIAN -> "Guardian";
            case ELDER_GUARDIAN -> "Elder Guardian";
            case WITHER_SKELETON -> "Wither Skeleton";
            case STRAY -> "Stray";
            case HUSK -> "Husk";
            case ZOMBIE_VILLAGER -> "Zombie Villager";
            case DROWNED -> "Drowned";
            case PHANTOM -> "Phantom";
            case PIGLIN -> "Piglin";
            case PIGLIN_BRUTE -> "Piglin Brute";
            case ZOMBIFIED_PIGLIN -> "Zombified Piglin";
            case STRIDER -> "Strider";
            case HOGLIN -> "Hoglin";
            case ZOGLIN -> "Zoglin";
            case WARDEN -> "Warden";
            case BREEZE -> "Breeze";
            case BOGGED -> "Bogged";
            case SHULKER -> "Shulker";
            case IRON_GOLEM -> "Iron Golem";
            case BEE -> "Bee";
            case WOLF -> "Wolf";
            case AXOLOTL -> "Axolotl";
            case FROG -> "Frog";
            case ALLAY -> "Allay";
            case GOAT -> "Goat";
            case POLAR_BEAR -> "Polar Bear";
            case PANDA -> "Panda";
            case LLAMA -> "Llama";
            case TRADER_LLAMA -> "Trader Llama";
            case VINDICATOR -> "Vindicator";
            case PILLAGER -> "Pillager";
            case EVOKER -> "Evoker";
            case RAVAGER -> "Ravager";
            case VEX -> "Vex";
            case VILLAGER -> "Villager";
            case WANDERING_TRADER -> "Wandering Trader";
            case PLAYER -> entity instanceof Player player ? player.getName() : "Player";
            case DOLPHIN -> "Dolphin";
            case DONKEY -> "Donkey";
            case HORSE -> "Horse";
            case MULE -> "Mule";
            case OCELOT -> "Ocelot";
            case PARROT -> "Parrot";
            case RABBIT -> "Rabbit";
            case SHEEP -> "Sheep";
            case SKELETON_HORSE -> "Skeleton Horse";
            case TROPICAL_FISH -> "Tropical Fish";
            case TURTLE -> "Turtle";
            case ZOMBIE_HORSE -> "Zombie Horse";
            default -> {
                // Convert entity type to a nicer name
                String name = entity.getType().name().replace('_', ' ');
                yield name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            }
        };
    }

    /**
     * Names the projectile entity behind a PROJECTILE death.
     */
    private String getProjectileName(Entity entity) {
        return switch (entity.getType()) {
            case ARROW -> "Arrow";
            case SPECTRAL_ARROW -> "Spectral Arrow";
            case TRIDENT -> "Trident";
            case FIREBALL -> "Fireball";
            case SMALL_FIREBALL -> "Small Fireball";
            case SHULKER_BULLET -> "Shulker Bullet";
            case SNOWBALL -> "Snowball";
            case EGG -> "Egg";
            case ENDER_PEARL -> "Ender Pearl";
            case WITHER_SKULL -> "Wither Skull";
            case BREEZE_WIND_CHARGE -> "Wind Charge";
            // Unlisted projectile types return the raw enum name unchanged, underscores and
            // capitals included. For example, LLAMA_SPIT stays "LLAMA_SPIT".
            default -> entity.getType().name();
        };
    }
    

}
