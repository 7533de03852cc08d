// Stand-in for Minecraft's BannedPlayerEntry (intermediary class_3336).
package net.minecraft;

import java.util.Date;

import com.mojang.authlib.GameProfile;

public record class_3336(GameProfile profile, Date created, String source, Date expiry, String reason) {
}
