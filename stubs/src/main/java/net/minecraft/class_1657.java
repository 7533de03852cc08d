// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1657 extends class_1309 {
    public class_1657(String name, double x, double y, double z, MinecraftServer server) {
        super(name, x, y, z, server);
    }
}
