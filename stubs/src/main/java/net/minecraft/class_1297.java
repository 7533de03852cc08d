// Stand-in for Minecraft's Entity (intermediary class_1297): name, UUID (from the name), position and server.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final String name;
    private final double x, y, z;
    private final MinecraftServer server;

    public class_1297(String name, double x, double y, double z, MinecraftServer server) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
        this.server = server;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /**
     * Name-based UUID here; in Minecraft an entity keeps its own UUID.
     */
    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public MinecraftServer method_5682() {
        return server;
    }
}
