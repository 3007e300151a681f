// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.universe.world.chunk.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.chunk.WorldChunk;

import java.util.HashMap;
import java.util.Map;

/**
 * A world: its chunks in memory and its chunk store.
 */
public class World {
    private final Map<Long, WorldChunk> chunks = new HashMap<>();
    private final ChunkStore chunkStore = new ChunkStore();

    public WorldChunk getChunkIfInMemory(long index) {
        return chunks.get(index);
    }

    public ChunkStore getChunkStore() {
        return chunkStore;
    }

    public WorldChunk loadChunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkUtil.indexChunkFromBlock(x, z), index -> new WorldChunk());
    }

    public void unloadChunk(int x, int z) {
        chunks.remove(ChunkUtil.indexChunkFromBlock(x, z));
    }

    /**
     * Places a block entity holding one component at x, y, z, in a chunk it loads if need be.
     */
    public Ref addBlockEntity(int x, int y, int z, ComponentType type, Object component) {
        loadChunk(x, z);
        return chunkStore.addBlockEntity(x, y, z, type, component);
    }
}
