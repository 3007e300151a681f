// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.builtin.crafting.state;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;

/**
 * A processing bench's component; the bench holds several containers.
 */
public class ProcessingBenchState {
    public static final ComponentType COMPONENT_TYPE = new ComponentType();

    private final Containers containers;

    public ProcessingBenchState(ItemContainer... containers) {
        this.containers = new Containers(containers);
    }

    public Containers getItemContainer() {
        return containers;
    }

    /**
     * The bench's containers, handed out by index; not itself an ItemContainer.
     */
    public record Containers(ItemContainer... all) {
        public ItemContainer getContainer(int index) {
            return all[index];
        }
    }
}
