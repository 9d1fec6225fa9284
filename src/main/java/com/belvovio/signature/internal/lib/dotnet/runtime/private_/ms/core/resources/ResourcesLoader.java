/*
 * Opens a resource bundled with the code as a library Stream. The package and file names are
 * joined into a slash-separated path, the path is looked up through this class, and the result is
 * wrapped; a missing resource throws IllegalStateException instead of returning null.
 */
package com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.core.resources;

import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.IO.Stream;

import java.io.InputStream;

/**
 * Load resources
 *
 */
public final class ResourcesLoader {
    /**
     * load resource file from jar
     *
     * @param packageName package name (full name)
     * @param fileName    file name
     * @return resource file
     */
    public static Stream loadResource(String packageName, String fileName) {
        String path = buildResourcePath(packageName, fileName);
        // A path without a leading slash is resolved by Class.getResourceAsStream relative to this
        // class's package.
        InputStream stream = ResourcesLoader.class.getResourceAsStream(path);
        if (stream == null)
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", path));

        return Stream.fromJava(stream);
    }

    private static String buildResourcePath(String packageName, String fileName) {
        if (packageName == null)
            throw new IllegalStateException("packageName is null");

        if (fileName == null)
            throw new IllegalStateException("fileName is null");

        if (fileName.length() == 0)
            throw new IllegalStateException("fileName is empty");

        if (packageName.length() == 0)
            return fileName;

        // For example, "res.img" with "a.png" gives "res/img/a.png". The charAt index below is in
        // range because an empty package name has already returned.
        String relative = packageName.replace('.', '/');
        if (relative.charAt(relative.length() - 1) != '/')
            relative += '/';

        return relative + fileName;
    }
}
