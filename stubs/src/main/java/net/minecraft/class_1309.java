// Stand-in for Minecraft's LivingEntity (intermediary class_1309).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1309 extends class_1297 {
    public class_1309(String name, double x, double y, double z, MinecraftServer server) {
        super(name, x, y, z, server);
    }
}
