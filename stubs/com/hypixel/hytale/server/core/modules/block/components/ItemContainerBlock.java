// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.modules.block.components;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;

/**
 * The component of a block that holds items, such as a chest.
 */
public class ItemContainerBlock {
    private static final ComponentType COMPONENT_TYPE = new ComponentType();

    private final SimpleItemContainer itemContainer;

    public ItemContainerBlock(SimpleItemContainer itemContainer) {
        this.itemContainer = itemContainer;
    }

    public static ComponentType getComponentType() {
        return COMPONENT_TYPE;
    }

    public SimpleItemContainer getItemContainer() {
        return itemContainer;
    }
}
