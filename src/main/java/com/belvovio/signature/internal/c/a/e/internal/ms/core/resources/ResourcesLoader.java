/*
 * Opens a classpath resource as a Stream. buildResourcePath joins a root, given with dots or
 * slashes, to a file name; getResourceStream looks the result up through this class and wraps the
 * InputStream, throwing IllegalStateException when no resource is found.
 */
package com.belvovio.signature.internal.c.a.e.internal.ms.core.resources;

import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.InputStream;

public final class ResourcesLoader
{

    public static Stream getResourceStream(String pathFromRoot, String resourcePath)
    {
        final String uri = buildResourcePath(pathFromRoot, resourcePath);

        InputStream stream = ResourcesLoader.class.getResourceAsStream(uri);
        if (stream == null) {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", uri));
        }

        return Stream.fromInputStream(stream);
    }

    /**
     * Example: ("a.b", "x.bin") gives "a/b/x.bin", and an empty root returns the name unchanged.
     * With no leading '/', Class.getResourceAsStream resolves the result relative to this class's
     * package.
     */
    private static String buildResourcePath(String pathFromRoot, String resourcePath) {
        if (pathFromRoot == null){
            throw new IllegalStateException("packageName is null");
        }
        if (resourcePath == null){
            throw new IllegalStateException("fileName is null");
        }
        if (resourcePath.length() == 0){
            throw new IllegalStateException("fileName is empty");
        }

        if (pathFromRoot.length() == 0) {
            return resourcePath;
        }

        pathFromRoot = pathFromRoot.replace('.', '/');

        if (pathFromRoot.charAt(pathFromRoot.length() - 1) != '/') {
            pathFromRoot = pathFromRoot + '/';
        }

        return pathFromRoot + resourcePath;
    }

}
