/*
 * Pins the bench offset for each rotation: 0 to -x, 1 to +z, 2 to +x and 3 to -z, with null past
 * 3. It also checks that a relative position is base plus offset in a new vector.
 */
package net.mitavex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

class MitaVexMathUtilTest {
    @Test
    void secondBenchBlockLiesOneBlockAlongTheRotation() {
        assertEquals(new Vector3i(-1, 0, 0), MitaVexMathUtil.getSecondBenchBlockOffset(0));
        assertEquals(new Vector3i(0, 0, 1), MitaVexMathUtil.getSecondBenchBlockOffset(1));
        assertEquals(new Vector3i(1, 0, 0), MitaVexMathUtil.getSecondBenchBlockOffset(2));
        assertEquals(new Vector3i(0, 0, -1), MitaVexMathUtil.getSecondBenchBlockOffset(3));
        assertNull(MitaVexMathUtil.getSecondBenchBlockOffset(4));
    }

    @Test
    void relativePositionIsANewVectorBasePlusOffset() {
        Vector3i base = new Vector3i(10, 64, -3);
        Vector3i position = MitaVexMathUtil.getRelativePosition(base, new Vector3i(-1, 2, 5));
        // 10 - 1 = 9, 64 + 2 = 66, -3 + 5 = 2.
        assertEquals(new Vector3i(9, 66, 2), position);
        assertNotSame(base, position);
    }
}
