/*
 * Opens a resource from the classpath and wraps it in the library's Stream type. The resource path
 * is built from a dotted namespace and a file name. The path never starts with '/', so
 * Class.getResourceAsStream resolves it relative to this class's package.
 */
package com.belvovio.signature.internal.c.a.i.internal.pak;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;

/**
 * Utility class for classpath resource loading.
 */
public final class EmbeddedResourceLoader {

    /**
     * A missing resource throws IllegalStateException instead of returning null.
     */
    public static Stream openResource(String namespace, String resourceName) {
        String path = resourcePath(namespace, resourceName);
        InputStream input = EmbeddedResourceLoader.class.getResourceAsStream(path);
        if (input == null) {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", path));
        }
        return Stream.fromJava(input);
    }

    /**
     * The null namespace check comes first, then the name checks, then the empty namespace case,
     * which returns the name unchanged. For example, namespace "a.b" with "x.txt" gives
     * "a/b/x.txt", and "a.b." gives the same path with no doubled slash.
     */
    private static String resourcePath(String namespace, String resourceName) {
        if (namespace == null) {
            throw new IllegalStateException("packageName is null");
        } else if (resourceName == null) {
            throw new IllegalStateException("fileName is null");
        } else if (resourceName.length() == 0) {
            throw new IllegalStateException("fileName is empty");
        } else if (namespace.length() == 0) {
            return resourceName;
        }
        char separador = '/';
        String packagePath = namespace.replace('.', separador);
        if (packagePath.charAt(packagePath.length() - 1) != separador) {
            packagePath += separador;
        }
        return packagePath + resourceName;
    }
}
