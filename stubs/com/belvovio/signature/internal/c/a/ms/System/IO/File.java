// Stand-in for the embedded .NET-style runtime's System.IO.File, on java.io.File.
package com.belvovio.signature.internal.c.a.ms.System.IO;

/** File-system queries on files. */
public final class File {
    private File() {
    }

    /** True when {@code path} names an existing file (not a directory); false for null or empty. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new java.io.File(path).isFile();
    }
}
