// Stand-in for Minecraft's BannedPlayerList (intermediary class_3335): keeps and prints its entries.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3335 {
    public final List<class_3336> entries = new CopyOnWriteArrayList<>();

    public void method_14633(class_3336 entry) {
        entries.add(entry);
        System.out.println("[ban] " + entry.profile().name() + ": " + entry.reason() + " (source " + entry.source()
            + ", " + (entry.expiry() == null ? "permanent" : "until " + entry.expiry()) + ")");
    }
}
