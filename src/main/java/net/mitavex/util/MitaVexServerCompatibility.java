/*
 * Works out once, at class initialisation, which release track the running server belongs to. It
 * reads the branch and version attributes from the manifest of the jar that holds HytaleServer
 * and, if no version is found there, falls back to the package's implementation version.
 * detectTrack classifies the raw values, sanitize replaces missing ones with "unknown", and
 * getServerInfo hands out the single cached result.
 */
package net.mitavex.util;

import com.hypixel.hytale.server.core.HytaleServer;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.jar.Manifest;

public final class MitaVexServerCompatibility
{
    public enum ServerTrack
    {
        RELEASE,
        PRE_RELEASE,
        UNKNOWN
    }

    public static final class ServerInfo
    {
        private final ServerTrack track;
        private final String branch;
        private final String version;

        private ServerInfo(ServerTrack track, String branch, String version)
        {
            this.track = track;
            this.branch = branch;
            this.version = version;
        }

        public ServerTrack getTrack()
        {
            return track;
        }

        public String getBranch()
        {
            return branch;
        }

        public String getVersion()
        {
            return version;
        }

        public boolean isPreRelease()
        {
            return track == ServerTrack.PRE_RELEASE;
        }

        public boolean isRelease()
        {
            return track == ServerTrack.RELEASE;
        }
    }

    /**
     * Computed when the class is first initialised; every later call to getServerInfo returns this
     * same object.
     */
    private static final ServerInfo SERVER_INFO = detectServerInfo();

    private MitaVexServerCompatibility()
    {
    }

    public static ServerInfo getServerInfo()
    {
        return SERVER_INFO;
    }

    private static ServerInfo detectServerInfo()
    {
        String branch = null;
        String version = null;

        // Only IOException and URISyntaxException are caught; after either, branch and version
        // remain null and the package fallback below supplies the version.
        try
        {
            java.security.CodeSource codeSource = HytaleServer.class.getProtectionDomain().getCodeSource();
            if (codeSource != null)
            {
                java.net.URL location = codeSource.getLocation();
                if (location != null)
                {
                    java.io.File sourceFile = new java.io.File(location.toURI());
                    // A manifest is read only when the server classes come from a jar file; a
                    // directory location skips this step.
                    if (sourceFile.isFile())
                    {
                        try (java.util.jar.JarFile jarFile = new java.util.jar.JarFile(sourceFile))
                        {
                            Manifest manifest = jarFile.getManifest();
                            if (manifest != null)
                            {
                                java.util.jar.Attributes attrs = manifest.getMainAttributes();
                                branch = attrs.getValue("Implementation-Branch");
                                version = attrs.getValue("Implementation-Version");
                            }
                        }
                    }
                }
            }
        }
        catch (IOException | URISyntaxException ignored)
        {
        }

        // The fallback fills only the version; the branch stays null and is reported as "unknown".
        if (version == null)
        {
            java.lang.Package pkg = HytaleServer.class.getPackage();
            if (pkg != null)
            {
                version = pkg.getImplementationVersion();
            }
        }

        // detectTrack receives the raw values and sanitizes them itself, so null input cannot
        // reach toLowerCase.
        ServerTrack track = detectTrack(branch, version);
        return new ServerInfo(track, sanitize(branch), sanitize(version));
    }

    private static ServerTrack detectTrack(String branch, String version)
    {
        String normalizedBranch = sanitize(branch).toLowerCase();
        String normalizedVersion = sanitize(version).toLowerCase();

        // The pre-release checks must come before the release check because "pre-release" also
        // contains "release". For example, branch "pre-release" gives PRE_RELEASE here; reversing
        // the order would yield RELEASE. A version only counts when it contains "-pre." (as in
        // "1.2-pre.3"), while any branch containing "pre" counts.
        if (normalizedBranch.contains("pre-release") || normalizedVersion.contains("pre-release")
                || normalizedBranch.contains("pre") || normalizedVersion.contains("-pre."))
        {
            return ServerTrack.PRE_RELEASE;
        }

        if (normalizedBranch.contains("release") || normalizedVersion.contains("release"))
        {
            return ServerTrack.RELEASE;
        }

        // Two missing values both become "unknown", which matches none of the checks, so the
        // result is UNKNOWN.
        return ServerTrack.UNKNOWN;
    }

    private static String sanitize(String value)
    {
        // Blank strings are treated like null, so neither ever reaches the caller or the track
        // checks.
        return value == null || value.isBlank() ? "unknown" : value;
    }
}
