// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.universe.world.chunk;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3i;

/**
 * A chunk in memory, with the block states placed in it.
 */
public class WorldChunk {
    private final Map<Vector3i, Object> states = new HashMap<>();

    public Object getState(int x, int y, int z) {
        return states.get(new Vector3i(x, y, z));
    }

    public void setState(int x, int y, int z, Object state) {
        states.put(new Vector3i(x, y, z), state);
    }
}
