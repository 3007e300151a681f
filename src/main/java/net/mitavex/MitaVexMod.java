package net.mitavex;

import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The mod's main class, which the game server constructs from the Main named in manifest.json.
 */
public class MitaVexMod extends JavaPlugin {
    private static final Logger LOGGER = Logger.getLogger(MitaVexMod.class.getName());

    public MitaVexMod(JavaPluginInit init) {
        super(init);
    }

    public static void logDebug(Level level, String message) {
        LOGGER.log(level, message);
    }
}
