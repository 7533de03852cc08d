// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): prints and keeps the chat messages it is sent.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public class_3222(String name, double x, double y, double z, MinecraftServer server) {
        super(name, x, y, z, server);
    }

    public void method_64398(class_2561 message) {
        messages.add(message.getString());
        System.out.println("[to " + method_5477().getString() + "] " + message.getString());
    }
}
