// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.plugin;

/**
 * What the server hands a plugin it constructs.
 */
public class JavaPluginInit {
}
