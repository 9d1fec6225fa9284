/*
 * Turns a package name and file name into a classpath resource path, opens it through this class's
 * own resource lookup and hands the stream to f.ab.
 */
package com.belvovio.signature.internal.c.a.s.m.c.resources;

import com.belvovio.signature.internal.c.a.s.i.es.f;

import java.io.InputStream;

public final class ResourcesLoader {
    public static f loadResource(String packageName, String fileName) {
        String resourcePath = buildResourcePath(packageName, fileName);

        // Without a leading slash the path is looked up relative to this class's own package.
        InputStream in = ResourcesLoader.class.getResourceAsStream(resourcePath);

        if (in == null) {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", resourcePath));
        }

        return f.ab(in);
    }

    private static String buildResourcePath(String packageName, String fileName) {
        if (packageName == null) {
            throw new IllegalStateException("packageName is null");
        }

        if (fileName == null) {
            throw new IllegalStateException("fileName is null");
        }

        if (fileName.length() == 0) {
            throw new IllegalStateException("fileName is empty");
        }

        if (packageName.length() == 0) {
            return fileName;
        }

        // For example "a.b" and "x.bin" become "a/b/x.bin"; a trailing dot gives a trailing slash,
        // so none is added again.
        String packageNamePath = packageName.replace('.', '/');

        if (packageNamePath.charAt(packageNamePath.length() - 1) != '/') {
            packageNamePath += '/';
        }

        return packageNamePath + fileName;
    }
}
