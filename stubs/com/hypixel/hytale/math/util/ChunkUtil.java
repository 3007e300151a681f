// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.math.util;

/**
 * Chunks are 32 blocks wide and split into sections 32 blocks high.
 */
public final class ChunkUtil {
    private ChunkUtil() {
    }

    public static long indexChunkFromBlock(int x, int z) {
        return (long) (x >> 5) << 32 | (z >> 5) & 0xFFFFFFFFL;
    }

    /**
     * The block's index in its section.
     */
    public static int indexBlock(int x, int y, int z) {
        return (y & 31) << 10 | (z & 31) << 5 | x & 31;
    }
}
