// Host part of the Fabric server stand-in: loads the mod from its fabric.mod.json and fires AFTER_DEATH for each
// line on standard input: <player> <x> <y> <z> <damage source name> [<attacker>].
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class FabricServer {
    public static void main(String[] args) throws Exception {
        load(Path.of(""));
        MinecraftServer server = new MinecraftServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5) {
                continue;
            }
            class_3222 player = new class_3222(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]), server);
            class_1297 attacker = f.length < 6 ? null
                : f[4].equals("player") ? new class_3222(f[5], 0, 0, 0, server) : new class_1309(f[5], 0, 0, 0, server);
            server.execute(() -> ServerLivingEntityEvents.AFTER_DEATH.fire(player, new class_1282(f[4], attacker)));
        }
    }

    public static void load(Path serverFolder) throws Exception {
        FabricLoader.getInstance().gameDir = serverFolder;
        // Only the first main entrypoint is run, and only in string form; Fabric Loader runs every
        // listed main entrypoint.
        String main = JsonParser.parseReader(new InputStreamReader(FabricServer.class.getResourceAsStream("/fabric.mod.json")))
            .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
    }
}
