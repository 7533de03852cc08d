// Stand-in for Minecraft's PlayerManager (intermediary class_3324): holds the banned-player list.
package net.minecraft;

public class class_3324 {
    private final class_3335 bannedPlayers = new class_3335();

    public class_3335 method_14563() {
        return bannedPlayers;
    }
}
