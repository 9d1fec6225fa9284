// Stand-in for the embedded .NET-style runtime's System.IO.Directory, on java.io.File.
package com.belvovio.signature.internal.c.a.ms.System.IO;

/** File-system operations on directories. */
public final class Directory {
    private Directory() {
    }

    /** True when {@code path} names an existing directory; false for null or empty. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new java.io.File(path).isDirectory();
    }

    /** Creates the directory and any missing parents; an existing directory is left as it is. */
    public static void createDirectory(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("The path is empty.");
        }
        java.io.File dir = new java.io.File(path);
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new RuntimeException(new java.io.IOException("Could not create directory '" + path + "'."));
        }
    }
}
