/*
 * Static helpers for block positions: the offset from a bench's rotation index to its second
 * block, and a base position plus an offset.
 */
package net.mitavex.util;

import org.joml.Vector3i;

public class MitaVexMathUtil {

    /**
     * Indexes 0 to 3 give a one-block step along x or z, and any other index gives null. For
     * example, rotation 1 at base (10,64,5) combined with getRelativePosition gives (10,64,6).
     */
    public static Vector3i getSecondBenchBlockOffset(int rotationIndex) {
        return switch (rotationIndex) {
            case 0 -> new Vector3i(-1, 0, 0);
            case 1 -> new Vector3i(0, 0, 1);
            case 2 -> new Vector3i(1, 0, 0);
            case 3 -> new Vector3i(0, 0, -1);
            default -> null;
        };
    }

    public static Vector3i getRelativePosition(Vector3i base, Vector3i offset) {
        return new Vector3i(base.x + offset.x, base.y+ offset.y, base.z + offset.z);
    }
}
