package net.mitavex.util;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.universe.world.World;

import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

class MitaVexInventoryUtilTest {
    private final World world = new World();
    private final SimpleItemContainer container = new SimpleItemContainer();

    @Test
    void findsTheContainerPlacedAtAPositionAndNullElsewhere() {
        world.addBlockEntity(10, 64, -10, ItemContainerBlock.getComponentType(), new ItemContainerBlock(container));
        assertSame(container, MitaVexInventoryUtil.getItemContainer(world, new Vector3i(10, 64, -10)));
        assertNull(MitaVexInventoryUtil.getItemContainer(world, new Vector3i(10, 64, -11)));
        assertNull(MitaVexInventoryUtil.getItemContainer(null, new Vector3i(10, 64, -10)));
    }
}
