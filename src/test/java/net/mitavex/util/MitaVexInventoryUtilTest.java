/*
 * Places containers in a World, either as block entities or as chunk states, and checks which
 * container MitaVexInventoryUtil.getItemContainer hands back. It expects null where there is none,
 * and a log line when a state yields nothing.
 */
package net.mitavex.util;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.builtin.crafting.state.ProcessingBenchState;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.WorldChunk;

import net.mitavex.LogCapture;

import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

class MitaVexInventoryUtilTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty world and its
     * own container.
     */
    private final World world = new World();
    private final SimpleItemContainer container = new SimpleItemContainer();

    @Test
    void findsTheContainerPlacedAtAPositionAndNullElsewhere() {
        world.addBlockEntity(10, 64, -10, ItemContainerBlock.getComponentType(), new ItemContainerBlock(container));
        assertSame(container, MitaVexInventoryUtil.getItemContainer(world, new Vector3i(10, 64, -10)));
        // One block off along z finds nothing, and a null world gives null instead of throwing.
        assertNull(MitaVexInventoryUtil.getItemContainer(world, new Vector3i(10, 64, -11)));
        assertNull(MitaVexInventoryUtil.getItemContainer(null, new Vector3i(10, 64, -10)));
    }

    @Test
    void benchGivesItsFirstContainer() {
        // The bench holds two containers; the one passed first is expected.
        world.addBlockEntity(3, 70, 3, ProcessingBenchState.COMPONENT_TYPE, new ProcessingBenchState(container, new SimpleItemContainer()));
        assertSame(container, MitaVexInventoryUtil.getItemContainer(world, new Vector3i(3, 70, 3)));
    }

    @Test
    void staleBlockEntityAndUnloadedChunkGiveNull() {
        // Invalidating the returned Ref marks the entity stale while it stays in the store; a
        // stale entity must still give null.
        world.addBlockEntity(1, 2, 3, ItemContainerBlock.getComponentType(), new ItemContainerBlock(container)).invalidate();
        assertNull(MitaVexInventoryUtil.getItemContainer(world, new Vector3i(1, 2, 3)));

        world.addBlockEntity(100, 2, 3, ItemContainerBlock.getComponentType(), new ItemContainerBlock(container));
        // This removes the chunk from memory only; the chunk store keeps the entity, yet the
        // lookup must give null.
        world.unloadChunk(100, 3);
        assertNull(MitaVexInventoryUtil.getItemContainer(world, new Vector3i(100, 2, 3)));
    }

    @Test
    void chunkStateGivesItsContainerInEachShape() {
        // Chunk 0,0 gets no block entity here, so these lookups rest on the states set below.
        WorldChunk chunk = world.loadChunk(0, 0);
        chunk.setState(0, 1, 0, container);
        chunk.setState(0, 2, 0, new ItemContainerBlock(container));
        chunk.setState(0, 3, 0, new ProcessingBenchState(container));
        for (int y = 1; y <= 3; y++) {
            assertSame(container, MitaVexInventoryUtil.getItemContainer(world, new Vector3i(0, y, 0)));
        }
    }

    @Test
    void chunkStateWithNoAccessorGivesNullAndSaysSo() {
        world.loadChunk(0, 0).setState(0, 1, 0, "sign");
        try (LogCapture log = new LogCapture()) {
            assertNull(MitaVexInventoryUtil.getItemContainer(world, new Vector3i(0, 1, 0)));
            // The message must name the state's class, here java.lang.String, beside the phrase no
            // container extracted.
            assertTrue(log.records.stream().anyMatch(r -> r.getMessage().contains("no container extracted")
                    && r.getMessage().contains("stateClass=java.lang.String")));
        }
    }
}
