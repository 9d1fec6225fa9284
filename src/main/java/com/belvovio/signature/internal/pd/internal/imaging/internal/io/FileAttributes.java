package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;

/**
 * Provides attributes for files and directories.
 */
@ConstantsMarker
@Attribute2
public final class FileAttributes extends EnumBase
{
    /**
     * Archive file. Applications use this attribute to mark files for backup or removal.
     */
    public static final int ARCHIVE = 32;
    /**
     * File that is compressed.
     */
    public static final int COMPRESSED = 2048;
    /**
     * Device.
     */
    public static final int DEVICE = 64;
    /**
     * Directory.
     */
    public static final int DIRECTORY = 16;
    /**
     * Encrypted file or directory.
     */
    public static final int ENCRYPTED = 16384;

    /**
     * File that is hidden.
     */
    public static final int HIDDEN = 2;

    /**
     * File that has no other attributes set.
     */
    public static final int NORMAL = 128;

    /**
     * The file or directory is not to be indexed by the content indexing service.
     */
    public static final int NOT_CONTENT_INDEXED = 8192;

    /**
     * The file is offline.
     * The data of the file is not immediately available.
     */
    public static final int OFFLINE = 4096;
    /**
     * The file is read only.
     */
    public static final int READ_ONLY = 1;
    /**
     * File that has an associated reparse point.
     */
    public static final int REPARSE_POINT = 1024;
    /**
     * File that is a sparse file.
     */
    public static final int SPARSE_FILE = 512;
    /**
     * File that operating system uses a part of, or uses exclusively.
     */
    public static final int SYSTEM = 4;
    /**
     * File that is being used for temporary storage.
     */
    public static final int TEMPORARY = 256;

    static
    {
        // Every value is a distinct single bit, so attributes combine with OR and are tested with
        // AND. For example, ARCHIVE | READ_ONLY is 33, and (attrs & HIDDEN) != 0 tests for hidden.
        // A new constant needs an unused bit and must be added both as a field and here.
        register(new ConstantSet(FileAttributes.class, Integer.class)
        {{

            addConstant("Archive", 32L);
            addConstant("Compressed", 2048L);
            addConstant("Device", 64L);
            addConstant("Directory", 16L);
            addConstant("Encrypted", 16384L);
            addConstant("Hidden", 2L);
            addConstant("Normal", 128L);
            addConstant("NotContentIndexed", 8192L);
            addConstant("Offline", 4096L);
            addConstant("ReadOnly", 1L);
            addConstant("ReparsePoint", 1024L);
            addConstant("SparseFile", 512L);
            addConstant("System", 4L);
            addConstant("Temporary", 256L);
        }});
    }
}
