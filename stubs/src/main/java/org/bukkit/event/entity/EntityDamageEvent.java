// Stand-in for the Bukkit API's EntityDamageEvent: its cause.
package org.bukkit.event.entity;

public class EntityDamageEvent {
    private final DamageCause cause;

    /**
     * Holds only the cause; Bukkit's event also has the entity and damage.
     */
    public EntityDamageEvent(DamageCause cause) {
        this.cause = cause;
    }

    public DamageCause getCause() {
        return cause;
    }

    public enum DamageCause {
        BLOCK_EXPLOSION, ENTITY_EXPLOSION, CONTACT, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, VOID, LIGHTNING,
        SUICIDE, STARVATION, POISON, MAGIC, WITHER, FALLING_BLOCK, THORNS, DRAGON_BREATH, PROJECTILE, ENTITY_ATTACK,
        ENTITY_SWEEP_ATTACK, CUSTOM, FLY_INTO_WALL, HOT_FLOOR, CRAMMING, DRYOUT, FREEZE, SONIC_BOOM, KILL, WORLD_BORDER,
        MELTING, CAMPFIRE
    }
}
