// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.component;

/**
 * Names one kind of component in a Store.
 */
public class ComponentType {
}
