// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.component;

/**
 * A reference to an entity of a Store; it stays valid until the entity is removed.
 */
public class Ref {
    private final Store store;
    private boolean valid = true;

    Ref(Store store) {
        this.store = store;
    }

    public Store getStore() {
        return store;
    }

    public boolean isValid() {
        return valid;
    }

    public void invalidate() {
        valid = false;
    }
}
