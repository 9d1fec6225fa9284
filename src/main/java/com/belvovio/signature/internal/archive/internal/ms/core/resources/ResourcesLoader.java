/*
 * Opens a classpath resource and wraps it as an AsyncStream, throwing IllegalStateException when
 * the lookup fails or the arguments are null or empty. The package name becomes a slash-separated
 * folder prefix; for example, package "a.b" with file "x.bin" gives "a/b/x.bin".
 */
package com.belvovio.signature.internal.archive.internal.ms.core.resources;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

import java.io.InputStream;

public final class ResourcesLoader {

    public static AsyncStream loadResource(String packageName, String fileName) {
        String resourcePath = buildResourcePath(packageName, fileName);
        // Class.getResourceAsStream resolves a name without a leading slash relative to this
        // class's own package, so the built path is looked up under that package.
        InputStream result = ResourcesLoader.class.getResourceAsStream(resourcePath);
        if (result == null) {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly",resourcePath));
        }
        return AsyncStream.fromInputStream(result);
    }

    private static String buildResourcePath(String packageName, String fileName){
        if (packageName == null) {
            throw new IllegalStateException("packageName is null");
        }

        if (fileName == null) {
            throw new IllegalStateException("fileName is null");
        }

        if (fileName.length() == 0) {
            throw new IllegalStateException("fileName is empty");
        }

        // An empty package means the bare file name is used without any prefix.
        if(packageName.length() == 0){
            return fileName;
        }

        final int targetConstant = (int)(new char[]{'/'} [0]);
        String packagePath = packageName.replace('.', (char)targetConstant);
        // Adds the separator only when the package does not already end with one, so "a.b." does
        // not produce a double slash.
        if (packagePath.charAt(packagePath.length() - 1) != targetConstant) {
            packagePath = packagePath + (char)targetConstant;
        }
        return packagePath + fileName;
    }
}
