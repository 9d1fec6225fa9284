/*
 * Defines the file attribute bits as int constants and registers their display names, so the enum
 * base class can map between names and numbers. Each constant is a single power of two, so several
 * can be combined with bitwise OR; for example, READ_ONLY | HIDDEN = 1 | 2 = 3.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.arrayutil.FlagsMarker;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
@FlagsMarker
public final class FileAttributes extends EnumBase {
    public static final int READ_ONLY = 1;
    public static final int HIDDEN = 2;
    public static final int SYSTEM = 4;
    public static final int DIRECTORY = 16;
    public static final int ARCHIVE = 32;
    public static final int DEVICE = 64;
    public static final int NORMAL = 128;
    public static final int TEMPORARY = 256;
    public static final int SPARSE_FILE = 512;
    public static final int REPARSE_POINT = 1024;
    public static final int COMPRESSED = 2048;
    public static final int OFFLINE = 4096;
    public static final int NOT_CONTENT_INDEXED = 8192;
    public static final int ENCRYPTED = 16384;

    static {
        // Registration runs once, when the class is first initialized. Each addValue call pairs a
        // name with the same number as its constant, given as a long, so a change to a constant or
        // a name must be made in both places.
        register(new FlagsEnumInfo(FileAttributes.class, Integer.class) {
            {
                addValue("Archive", 32L);
                addValue("Compressed", 2048L);
                addValue("Device", 64L);
                addValue("Directory", 16L);
                addValue("Encrypted", 16384L);
                addValue("Hidden", 2L);
                addValue("Normal", 128L);
                addValue("NotContentIndexed", 8192L);
                addValue("Offline", 4096L);
                addValue("ReadOnly", 1L);
                addValue("ReparsePoint", 1024L);
                addValue("SparseFile", 512L);
                addValue("System", 4L);
                addValue("Temporary", 256L);
            }
        });
    }
}
