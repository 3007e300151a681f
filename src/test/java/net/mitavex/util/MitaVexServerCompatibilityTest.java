/*
 * Builds a throwaway server jar whose manifest carries chosen attributes, then reads track, branch
 * and version from a fresh copy of MitaVexServerCompatibility loaded beside it. The cases expect
 * an absent attribute to be reported as unknown, a pre-release version to give PRE_RELEASE, a
 * release branch to give RELEASE and an empty manifest to give UNKNOWN.
 */
package net.mitavex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hypixel.hytale.server.core.HytaleServer;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MitaVexServerCompatibilityTest {
    @TempDir
    Path dir;

    @Test
    void trackBranchAndVersionComeFromTheServerJarsManifest() throws Exception {
        assertEquals("PRE_RELEASE unknown 1.2.0-pre.3", serverInfo("Implementation-Version", "1.2.0-pre.3"));
        assertEquals("RELEASE release unknown", serverInfo("Implementation-Branch", "release"));
        assertEquals("UNKNOWN unknown unknown", serverInfo());
    }

    /**
     * Writes a server jar holding HytaleServer under a manifest with these attributes, and asks a fresh copy of
     * MitaVexServerCompatibility, loaded beside it, for "track branch version".
     */
    private String serverInfo(String... attributes) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Attributes come as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attributes.length; i += 2) manifest.getMainAttributes().putValue(attributes[i], attributes[i + 1]);
        Path jar = Files.createTempFile(dir, "server", ".jar");
        // The class file's path inside the jar, com/hypixel/hytale/server/core/HytaleServer.class.
        String entry = HytaleServer.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
            out.putNextEntry(new JarEntry(entry));
            out.write(HytaleServer.class.getResourceAsStream("/" + entry).readAllBytes());
        }
        URL classes = MitaVexServerCompatibility.class.getProtectionDomain().getCodeSource().getLocation();
        // With the platform loader as parent, neither the test's HytaleServer nor its loaded
        // MitaVexServerCompatibility is reused. HytaleServer resolves from this jar, and each call
        // gets a new class with its own static state.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL(), classes}, ClassLoader.getPlatformClassLoader())) {
            // Reflection is needed because this class is not the test's
            // MitaVexServerCompatibility; invoke(null) calls the static method.
            Object info = loader.loadClass(MitaVexServerCompatibility.class.getName()).getMethod("getServerInfo").invoke(null);
            return info.getClass().getMethod("getTrack").invoke(info) + " " + info.getClass().getMethod("getBranch").invoke(info)
                    + " " + info.getClass().getMethod("getVersion").invoke(info);
        }
    }
}
