// Stand-in for the embedded .NET-style runtime's System.IO.FileInfo, on java.io.File.
package com.belvovio.signature.internal.c.a.ms.System.IO;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;

import java.io.FileNotFoundException;

/** Facts about one file. */
public class FileInfo {
    private final java.io.File file;

    public FileInfo(String fileName) {
        if (fileName == null) {
            throw new NullPointerException("fileName");
        }
        file = new java.io.File(fileName);
    }

    /** The file's size in bytes. */
    public long getLength() {
        if (!file.isFile()) {
            throw new RuntimeException(new FileNotFoundException("Could not find file '" + file.getPath() + "'."));
        }
        return file.length();
    }

    /** The time the file was last written. */
    public DateTime getLastWriteTime() {
        return DateTime.fromJava(new java.util.Date(file.lastModified()));
    }
}
