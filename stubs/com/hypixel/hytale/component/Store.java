// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds entities and their components, one of each ComponentType.
 */
public class Store {
    private final Map<Ref, Map<ComponentType, Object>> entities = new HashMap<>();

    public Ref addEntity() {
        Ref ref = new Ref(this);
        entities.put(ref, new HashMap<>());
        return ref;
    }

    public void putComponent(Ref ref, ComponentType type, Object component) {
        entities.get(ref).put(type, component);
    }

    public Object getComponent(Ref ref, ComponentType type) {
        return entities.get(ref).get(type);
    }

    public Object getArchetype(Ref ref) {
        return entities.get(ref).keySet();
    }
}
