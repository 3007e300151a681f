// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.plugin;

/**
 * A plugin's main class, constructed by the server with a JavaPluginInit.
 */
public abstract class JavaPlugin {
    protected JavaPlugin(JavaPluginInit init) {
    }
}
