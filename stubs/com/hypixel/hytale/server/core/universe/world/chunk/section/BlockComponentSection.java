// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;

import java.util.HashMap;
import java.util.Map;

/**
 * The component of a chunk section that holds its block entities, by the block's index in the section.
 */
public class BlockComponentSection {
    private static final ComponentType COMPONENT_TYPE = new ComponentType();

    private final Map<Integer, Ref> blocks = new HashMap<>();

    public static ComponentType getComponentType() {
        return COMPONENT_TYPE;
    }

    public Ref getBlockReference(int index) {
        return blocks.get(index);
    }

    public void putBlockReference(int index, Ref ref) {
        blocks.put(index, ref);
    }
}
