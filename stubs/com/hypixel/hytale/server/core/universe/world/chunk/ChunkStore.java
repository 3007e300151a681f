// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.universe.world.chunk;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3i;

/**
 * A world's chunks, chunk sections and block entities as entities of one Store.
 */
public class ChunkStore {
    private final Store store = new Store();
    private final Map<Long, Ref> chunks = new HashMap<>();
    private final Map<Vector3i, Ref> sections = new HashMap<>();

    public Store getStore() {
        return store;
    }

    public Ref getChunkReference(long index) {
        return chunks.get(index);
    }

    public Ref getChunkSectionReferenceAtBlock(int x, int y, int z) {
        return sections.get(new Vector3i(x >> 5, y >> 5, z >> 5));
    }

    /**
     * Makes a block entity at x, y, z holding one component, and answers its reference.
     */
    public Ref addBlockEntity(int x, int y, int z, ComponentType type, Object component) {
        chunks.computeIfAbsent(ChunkUtil.indexChunkFromBlock(x, z), index -> store.addEntity());
        Ref section = sections.computeIfAbsent(new Vector3i(x >> 5, y >> 5, z >> 5), key -> {
            Ref ref = store.addEntity();
            store.putComponent(ref, BlockComponentSection.getComponentType(), new BlockComponentSection());
            return ref;
        });
        Ref block = store.addEntity();
        store.putComponent(block, type, component);
        ((BlockComponentSection) store.getComponent(section, BlockComponentSection.getComponentType())).putBlockReference(ChunkUtil.indexBlock(x, y, z), block);
        return block;
    }
}
