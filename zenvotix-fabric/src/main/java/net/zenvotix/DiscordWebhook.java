/*
 * Posts one Discord embed describing a player's death to a configured webhook URL.
 * sendDeathMessage builds the JSON payload on a new background thread and passes it to
 * sendWebhook, which does a blocking HTTP POST. Any exception along the way is caught and logged
 * as a warning, so callers never see a failure.
 */
package net.zenvotix;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscordWebhook {
    private static final Logger LOGGER = LoggerFactory.getLogger("discord-webhook");
    /**
     * Fixed at construction; a null or empty URL makes sendDeathMessage do nothing.
     */
    private final String webhookUrl;

    public DiscordWebhook(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    /**
     * Returns at once, because each call builds and sends its embed on its own thread, so a slow
     * endpoint does not hold up the caller. isPvP only chooses the embed colour.
     */
    public void sendDeathMessage(String playerName, String killer, boolean isPvP, int x, int y, int z) {
        if (webhookUrl == null || webhookUrl.isEmpty()) {
            return;
        }

        new Thread(() -> {
            try {
                JsonObject embed = new JsonObject();

                // Title
                embed.addProperty("title", "Player Eliminated");

                // Description
                embed.addProperty("description", "**" + playerName + "** has been eliminated by **" + killer + "**!");

                // Discord takes the embed colour as an RGB integer written as a JSON number, so
                // 0xFF0000 goes out as 16711680.
                int color;
                if (isPvP) {
                    color = 0xFF0000; // Red
                } else {
                    color = 0x00FF00; // Green
                }
                embed.addProperty("color", color);

                // Fields
                JsonObject coordsField = new JsonObject();
                coordsField.addProperty("name", "Coordinates");
                coordsField.addProperty("value", x + " " + y + " " + z);
                coordsField.addProperty("inline", true);

                JsonObject timeField = new JsonObject();
                timeField.addProperty("name", "Time of Death");
                long unixTime = System.currentTimeMillis() / 1000;
                // Discord timestamp markup: whole Unix seconds with style f, which each client
                // shows in its reader's own time zone.
                timeField.addProperty("value", "<t:" + unixTime + ":f>");
                timeField.addProperty("inline", true);

                JsonArray fields = new JsonArray();
                fields.add(coordsField);
                fields.add(timeField);
                embed.add("fields", fields);

                // Create payload
                JsonArray embeds = new JsonArray();
                embeds.add(embed);

                JsonObject payload = new JsonObject();
                payload.add("embeds", embeds);

                sendWebhook(payload.toString());
            } catch (Exception e) {
                // Only the message is logged, not the stack trace, and the thread then ends.
                LOGGER.warn("Failed to send Discord webhook: " + e.getMessage());
            }
        }).start();
    }

    /**
     * Throws on a malformed URL or an I/O failure; the catch in sendDeathMessage logs it.
     */
    private void sendWebhook(String jsonPayload) throws Exception {
        URL url = new URL(webhookUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "ZenvoTix-Fabric");
        connection.setDoOutput(true);

        try (OutputStream os = connection.getOutputStream()) {
            os.write(jsonPayload.getBytes(StandardCharsets.UTF_8));
        }

        // Reading the code finishes the request; a non-2xx reply is only logged, not retried or
        // thrown.
        int responseCode = connection.getResponseCode();
        if (responseCode < 200 || responseCode >= 300) {
            LOGGER.warn("Discord webhook returned code: " + responseCode);
        }

        connection.disconnect();
    }
}
