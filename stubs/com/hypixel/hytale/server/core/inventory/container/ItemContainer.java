// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.inventory.container;

public interface ItemContainer {
}
