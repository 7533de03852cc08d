// Stand-in for Minecraft's MinecraftServer: runs tasks one at a time, as on the server thread, and holds the player manager.
package net.minecraft.server;

import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();

    /**
     * Runs the task at once on the caller's thread; Minecraft queues it for the server thread.
     */
    public synchronized void execute(Runnable task) {
        task.run();
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
