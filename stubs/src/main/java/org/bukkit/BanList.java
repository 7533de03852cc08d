// Stand-in for the Bukkit API's BanList: keeps and prints its bans.
package org.bukkit;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BanList {
    public enum Type { NAME }

    public record Entry(String target, String reason, Date expires, String source) {
    }

    public final List<Entry> entries = new CopyOnWriteArrayList<>();

    /**
     * Returns nothing here; Bukkit's addBan returns the new BanEntry.
     */
    public void addBan(String target, String reason, Date expires, String source) {
        entries.add(new Entry(target, reason, expires, source));
        System.out.println("[ban] " + target + ": " + reason + " (source " + source + ", "
            + (expires == null ? "permanent" : "until " + expires) + ")");
    }
}
