/*
 * Posts a player's elimination to a Discord webhook as one embed: sendDeathMessage builds the JSON
 * on a new thread and sendWebhook POSTs it, so the caller never waits on the network or sees an
 * error. Failures are only logged as warnings; the two final fields are the only state.
 */
package net.zenvotix;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

public class DiscordWebhook {
    private final String webhookUrl;
    private final Logger logger;

    public DiscordWebhook(String webhookUrl, Logger logger) {
        this.webhookUrl = webhookUrl;
        this.logger = logger;
    }

    public void sendDeathMessage(String playerName, String killer, boolean isPvP, int x, int y, int z) {
        // A null or empty URL turns posting off before any thread starts.
        if (webhookUrl == null || webhookUrl.isEmpty()) {
            return;
        }

        // One new thread per message; every exception is caught inside it.
        new Thread(() -> {
            try {
                JsonObject embed = new JsonObject();
                embed.addProperty("title", "Player Eliminated");
                // E.g. Steve and Lava give "**Steve** has been eliminated by **Lava**!", with **
                // as Markdown bold.
                embed.addProperty("description", "**" + playerName + "** has been eliminated by **" + killer + "**!");
                embed.addProperty("color", isPvP ? 0xFF0000 : 0x00FF00); // Red for PvP, green otherwise

                JsonObject coordsField = new JsonObject();
                coordsField.addProperty("name", "Coordinates");
                // Space-separated, e.g. "10 64 -3".
                coordsField.addProperty("value", x + " " + y + " " + z);
                coordsField.addProperty("inline", true);

                JsonObject timeField = new JsonObject();
                timeField.addProperty("name", "Time of Death");
                // Discord's <t:seconds:f> tag needs Unix seconds, e.g. 1,234,567 ms gives 1234.
                timeField.addProperty("value", "<t:" + System.currentTimeMillis() / 1000 + ":f>");
                timeField.addProperty("inline", true);

                JsonArray fields = new JsonArray();
                fields.add(coordsField);
                fields.add(timeField);
                embed.add("fields", fields);

                JsonArray embeds = new JsonArray();
                embeds.add(embed);
                JsonObject payload = new JsonObject();
                payload.add("embeds", embeds);

                sendWebhook(payload.toString());
            } catch (Exception e) {
                logger.warning("Failed to send Discord webhook: " + e.getMessage());
            }
        }).start();
    }

    private void sendWebhook(String jsonPayload) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(webhookUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "ZenvoTix-Paper");
        connection.setDoOutput(true);

        // Closing the stream before reading the response completes the request body.
        try (OutputStream os = connection.getOutputStream()) {
            os.write(jsonPayload.getBytes(StandardCharsets.UTF_8));
        }

        int responseCode = connection.getResponseCode();
        // A non-2xx status, e.g. 429, is only logged, not thrown.
        if (responseCode < 200 || responseCode >= 300) {
            logger.warning("Discord webhook returned code: " + responseCode);
        }

        connection.disconnect();
    }
}
