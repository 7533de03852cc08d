// Stand-in for the Paper API's Player: UUID from the name, death state set by the host; prints and keeps what it is sent.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public class Player extends Entity {
    private final String name;
    public Location location = new Location(0, 0, 0);
    public Player killer;
    public EntityDamageEvent lastDamageCause;
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public volatile String kickReason;

    public Player(String name) {
        super(EntityType.PLAYER);
        this.name = name;
    }

    /**
     * Hashes the bare name; a server takes the UUID from the player's profile.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public void sendMessage(Component message) {
        String text = ((TextComponent) message).content();
        messages.add(text);
        System.out.println("[to " + name + "] " + text);
    }

    public void kick(Component reason) {
        kickReason = ((TextComponent) reason).content();
        System.out.println("[kick " + name + "] " + kickReason);
    }

    public Player getKiller() {
        return killer;
    }

    public Location getLocation() {
        return location;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }
}
