/*
 * Opens a classpath resource as a ColorSpace2 stream, building its path from a dotted package name
 * and a file name.
 */
package com.belvovio.signature.internal.pak;

import com.belvovio.signature.internal.io2.ColorSpace2;

import java.io.InputStream;

public final class ResourceLoader
{
    public static ColorSpace2 load(String packageName, String fileName)
    {
        // The path has no leading slash, so Class.getResourceAsStream resolves it relative to this
        // class's own package.
        String filePath = resourcePath(packageName, fileName);
        InputStream inputStream = ResourceLoader.class.getResourceAsStream(filePath);
        if (inputStream == null)
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", filePath));

        return ColorSpace2.fromInputStream(inputStream);
    }

    private static String resourcePath(String packageName, String fileName)
    {
        if (packageName == null) throw new IllegalStateException("packageName is null");
        if (fileName == null) throw new IllegalStateException("fileName is null");
        if (fileName.length() == 0) throw new IllegalStateException("fileName is empty");
        // An empty package yields the file name alone; otherwise "a.b" and "f.pak" give
        // "a/b/f.pak", and a trailing dot does not double the slash.
        if (packageName.length() == 0) return fileName;
        String basePath = packageName.replace('.', '/');
        if (basePath.charAt(basePath.length() - 1) != '/') basePath += '/';
        return basePath + fileName;
    }
}
