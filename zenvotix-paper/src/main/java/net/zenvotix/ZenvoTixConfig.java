/*
 * Loads and stores the plugin's settings from config.yml in the plugin data folder. load() creates
 * the file from the bundled default when it is missing, then copies each key into a field, using a
 * built-in default when a key is absent. The getters read those cached fields. save() writes the
 * fields back under the same keys.
 */
package net.zenvotix;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ZenvoTixConfig {
    
    private final ZenvoTixPlugin plugin;
    private final Logger logger;
    /**
     * Both configFile and config are set only by load(), so load() must run before save() or any
     * getter.
     */
    private File configFile;
    private FileConfiguration config;
    
    // Config values
    private String banMessage;
    private int banDuration; // in hours, -1 for permanent
    private int banDelay; // in seconds
    private int deathsUntilBan;
    private boolean zenvoTixEnabled;
    private boolean discordWebhookEnabled;
    private String discordWebhookUrl;
    
    public ZenvoTixConfig(ZenvoTixPlugin plugin) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
    }
    
    /**
     * Each getInt/getBoolean/getString fallback applies when its key is absent. For example, a
     * file without deaths_until_ban gives 1, so the first death bans.
     */
    public void load() {
        configFile = new File(plugin.getDataFolder(), "config.yml");
        
        if (!configFile.exists()) {
            // saveDefaultConfig copies the config.yml bundled in the plugin jar into the data
            // folder, so the loadConfiguration call below has a file to read.
            plugin.saveDefaultConfig();
            logger.info("Created default config file");
        }
        
        config = YamlConfiguration.loadConfiguration(configFile);
        
        // Load config values
        banMessage = config.getString("ban_message", "You died! This is a hardcore server.");
        banDuration = config.getInt("ban_duration", -1); // -1 for permanent
        banDelay = config.getInt("ban_delay", 0);
        deathsUntilBan = config.getInt("deaths_until_ban", 1);
        zenvoTixEnabled = config.getBoolean("death_ban_enabled", true);
        discordWebhookEnabled = config.getBoolean("discord_webhook_enabled", false);
        discordWebhookUrl = config.getString("discord_webhook_url", "");
        
        logger.info("Config loaded successfully");
    }
    
    /**
     * Writes the cached fields back under the keys load() reads. An IOException is logged and not
     * rethrown, so the caller cannot tell whether the write succeeded.
     */
    public void save() {
        try {
            config.set("ban_message", banMessage);
            config.set("ban_duration", banDuration);
            config.set("ban_delay", banDelay);
            config.set("deaths_until_ban", deathsUntilBan);
            config.set("death_ban_enabled", zenvoTixEnabled);
            config.set("discord_webhook_enabled", discordWebhookEnabled);
            config.set("discord_webhook_url", discordWebhookUrl);
            
            config.save(configFile);
        } catch (IOException e) {
            logger.severe("Failed to save config: " + e.getMessage());
        }
    }
    
    // Getters
    public String getBanMessage() {
        return banMessage;
    }
    
    public int getBanDuration() {
        return banDuration;
    }
    
    public int getBanDelay() {
        return banDelay;
    }
    
    public int getDeathsUntilBan() {
        return deathsUntilBan;
    }
    
    /**
     * Backed by the death_ban_enabled key. When false, the death handler returns before counting.
     */
    public boolean isZenvoTixEnabled() {
        return zenvoTixEnabled;
    }
    
    public boolean isDiscordWebhookEnabled() {
        return discordWebhookEnabled;
    }
    
    public String getDiscordWebhookUrl() {
        return discordWebhookUrl;
    }
}
