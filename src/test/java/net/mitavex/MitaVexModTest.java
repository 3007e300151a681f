/*
 * Checks that the manifest's Main entry names a class that builds as a JavaPlugin from a
 * JavaPluginInit, the way the example loads it, and that logDebug hands its level and message to
 * the mod's logger unchanged.
 */
package net.mitavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;

import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class MitaVexModTest {
    @Test
    void manifestMainIsAJavaPluginConstructedWithAnInit() throws Exception {
        String manifest = new String(MitaVexMod.class.getResourceAsStream("/manifest.json").readAllBytes(), StandardCharsets.UTF_8);
        // Captures the quoted value after the Main key, with spaces allowed around the colon: for
        // "Main" : "a.B" group 1 is a.B.
        Matcher main = Pattern.compile("\"Main\"\\s*:\\s*\"([^\"]+)\"").matcher(manifest);
        assertTrue(main.find());
        assertInstanceOf(JavaPlugin.class, Class.forName(main.group(1)).getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit()));
    }

    @Test
    void logDebugWritesToTheModsLoggerAtTheGivenLevel() {
        try (LogCapture log = new LogCapture()) {
            MitaVexMod.logDebug(Level.WARNING, "chest moved");
            // Exactly one record is expected, so logDebug must log once per call.
            assertEquals(1, log.records.size());
            assertEquals(Level.WARNING, log.records.get(0).getLevel());
            assertEquals("chest moved", log.records.get(0).getMessage());
        }
    }
}
