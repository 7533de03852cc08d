// Stand-in for the Bukkit API's Bukkit: the scheduler and the name ban list.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final BukkitScheduler SCHEDULER = new BukkitScheduler();
    private static final BanList NAME_BANS = new BanList();

    public static BukkitScheduler getScheduler() {
        return SCHEDULER;
    }

    public static BanList getBanList(BanList.Type type) {
        return NAME_BANS;
    }
}
