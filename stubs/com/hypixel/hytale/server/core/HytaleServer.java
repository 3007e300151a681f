// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core;

/**
 * The server's main class; the manifest of the jar that holds it tells the server's track.
 */
public class HytaleServer {
}
