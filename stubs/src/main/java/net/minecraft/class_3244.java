// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): prints and keeps the disconnect reason.
package net.minecraft;

public class class_3244 {
    private final class_3222 player;
    public volatile String disconnectReason;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public void method_52396(class_2561 reason) {
        disconnectReason = reason.getString();
        System.out.println("[disconnect " + player.method_5477().getString() + "] " + disconnectReason);
    }
}
