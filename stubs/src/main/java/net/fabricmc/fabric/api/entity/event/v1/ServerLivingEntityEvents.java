// Stand-in for Fabric API's ServerLivingEntityEvents: AFTER_DEATH, fired by the host to every registered callback.
package net.fabricmc.fabric.api.entity.event.v1;

import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public static final Event AFTER_DEATH = new Event();

    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 damageSource);
    }

    public static final class Event extends CopyOnWriteArrayList<AfterDeath> {
        public void register(AfterDeath callback) {
            add(callback);
        }

        /**
         * Fabric API calls events through invoker(); this fire method has no counterpart.
         */
        public void fire(class_1309 entity, class_1282 damageSource) {
            forEach(callback -> callback.afterDeath(entity, damageSource));
        }
    }
}
