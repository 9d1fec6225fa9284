package com.belvovio.signature.internal.pd.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/// Specifies how a file is opened.
@Attribute2
public final class FileMode
        extends EnumBase
{

    /// Create a new file; an IOException is thrown if the file already exists.
    public static final int CreateNew = 1;

    /// Create a new file, replacing an existing one.
    public static final int Create = 2;

    /// Open an existing file; a FileNotFoundException is thrown if the file does not exist.
    public static final int Open = 3;

    /// Open the file if it exists, otherwise create it.
    public static final int OpenOrCreate = 4;

    /// Open an existing file and truncate it to zero bytes.
    public static final int Truncate = 5;

    /// Open or create the file and seek to its end; valid only with write-only access.
    public static final int Append = 6;

    static {
        // Each name and value pair must match the constants above, because FileStream2 looks up
        // names by value through EnumBase.getName. FileStream2 also accepts only the range 1 to 6.
        register(new ConstantBinding(FileMode.class, Integer.class) {
            {
                this.addConstant("CreateNew", 1L);
                this.addConstant("Create", 2L);
                this.addConstant("Open", 3L);
                this.addConstant("OpenOrCreate", 4L);
                this.addConstant("Truncate", 5L);
                this.addConstant("Append", 6L);
            }
        });
    }
}
