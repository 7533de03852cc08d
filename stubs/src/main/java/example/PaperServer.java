// Host part of the Paper server stand-in: loads the plugin from its plugin.yml and fires PlayerDeathEvent for each
// line on standard input: <player> <x> <y> <z> <DamageCause> [<damager EntityType> [<damager name>]].
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class PaperServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = load(server, Path.of(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5) {
                continue;
            }
            Player player = new Player(f[0]);
            player.location = new Location(Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3]));
            DamageCause cause = DamageCause.valueOf(f[4]);
            player.lastDamageCause = new EntityDamageEvent(cause);
            if (f.length > 5) {
                Entity damager = f[5].equals("PLAYER") && f.length > 6 ? new Player(f[6]) : new Entity(EntityType.valueOf(f[5]));
                player.lastDamageCause = new EntityDamageByEntityEvent(damager, cause);
                player.killer = damager instanceof Player killer ? killer : null;
            }
            server.getPluginManager().callEvent(new PlayerDeathEvent(player));
        }
        Bukkit.getScheduler().awaitTasks();
        plugin.onDisable();
    }

    public static JavaPlugin load(Server server, Path serverFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(PaperServer.class.getResourceAsStream("/plugin.yml"));
        // The class comes from the host's own class loader, unlike Bukkit, which gives each plugin
        // jar its own loader.
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(server, serverFolder.resolve("plugins").resolve((String) description.get("name")).toFile());
        plugin.onEnable();
        return plugin;
    }
}
