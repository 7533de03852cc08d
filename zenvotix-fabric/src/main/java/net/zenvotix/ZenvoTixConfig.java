/*
 * Holds the mod's settings, which load reads from zenvotix.json in the given directory. A missing
 * or empty file is replaced with one written from the ConfigData defaults. A read or parse error
 * is logged and the same defaults are applied through loadDefaults. The getters expose the most
 * recently loaded values.
 */
package net.zenvotix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZenvoTixConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("zenvotix-config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "zenvotix.json";

    /**
     * These initial values, ConfigData's values and loadDefaults are three copies of the same
     * defaults and must be changed together.
     */
    private String banMessage = "You died! This is a hardcore server.";
    /**
     * In hours; any value not above zero means the ban has no expiry.
     */
    private int banDuration = -1; // -1 = permanent
    private int banDelay = 0; // seconds before kick
    private int deathsUntilBan = 1; // Number of deaths before player is banned

    private boolean zenvoTixEnabled = true;
    private boolean discordWebhookEnabled = false;
    private String discordWebhookUrl = "";

    /**
     * Gson maps JSON keys directly onto these snake_case field names, and a key missing from the
     * file keeps the initial value shown here. death_ban_enabled sets zenvoTixEnabled.
     */
    public static class ConfigData {
        public String ban_message = "You died! This is a hardcore server.";
        public int ban_duration = -1;
        public int ban_delay = 0;
        public int deaths_until_ban = 1;
        public boolean death_ban_enabled = true;
        public boolean discord_webhook_enabled = false;
        public String discord_webhook_url = "";
    }

    public void load(Path configDir) {
        Path configPath = configDir.resolve(CONFIG_FILE);

        try {
            if (!Files.exists(configPath)) {
                createDefaultConfig(configPath);
                return;
            }

            try (Reader reader = new FileReader(configPath.toFile())) {
                // Gson returns null for an empty file, and that case rewrites the file with the
                // defaults.
                ConfigData data = GSON.fromJson(reader, ConfigData.class);
                if (data == null) {
                    createDefaultConfig(configPath);
                    return;
                }

                // Values are copied field by field, so a new setting needs both a ConfigData field
                // and a line here.
                banMessage = data.ban_message;
                banDuration = data.ban_duration;
                banDelay = data.ban_delay;
                deathsUntilBan = data.deaths_until_ban;
                zenvoTixEnabled = data.death_ban_enabled;
                discordWebhookEnabled = data.discord_webhook_enabled;
                discordWebhookUrl = data.discord_webhook_url;
            }
        } catch (Exception e) {
            // The file on disk is left as it is; only the in-memory values are reset.
            LOGGER.error("Failed to load config, using defaults", e);
            loadDefaults();
        }
    }

    private void createDefaultConfig(Path configPath) {
        try {
            ConfigData data = new ConfigData();
            // Overwrites any existing file, including an empty one found by load.
            try (Writer writer = new FileWriter(configPath.toFile())) {
                GSON.toJson(data, writer);
            }
            // Makes the in-memory values match what was just written.
            loadDefaults();
        } catch (Exception e) {
            LOGGER.error("Failed to create default config", e);
            loadDefaults();
        }
    }

    private void loadDefaults() {
        banMessage = "You died! This is a hardcore server.";
        banDuration = -1;
        banDelay = 0;
        deathsUntilBan = 1;
        zenvoTixEnabled = true;
        discordWebhookEnabled = false;
        discordWebhookUrl = "";
    }

    public String getBanMessage() { return banMessage; }
    public int getBanDuration() { return banDuration; }
    public int getBanDelay() { return banDelay; }
    public int getDeathsUntilBan() { return deathsUntilBan; }
    public boolean isZenvoTixEnabled() { return zenvoTixEnabled; }
    public boolean isDiscordWebhookEnabled() { return discordWebhookEnabled; }
    public String getDiscordWebhookUrl() { return discordWebhookUrl; }
}
