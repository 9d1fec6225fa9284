/*
 * Declares the integer sharing flags a file can be opened with, and registers each name with the
 * same value, as a long, in a ConstantSet when the class loads; FileStream2 accepts these flags
 * but does not apply them.
 */
package com.belvovio.signature.internal.pd.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/// Sharing flags for opening a file.
@ConstantsMarker()
@Attribute2
public final class FileShare
        extends EnumBase
{
    public static final int None = 0;

    public static final int Read = 1;

    public static final int Write = 2;

    /**
     * ReadWrite is Read | Write (1 | 2 = 3), so the values combine as bit flags.
     */
    public static final int ReadWrite = 3;

    public static final int Delete = 4;

    public static final int Inheritable = 16;

    static {
        // The registered names and values must stay in step with the fields above.
        register(new ConstantSet(FileShare.class, Integer.class) {
            {
                this.addConstant("None", 0L);
                this.addConstant("Read", 1L);
                this.addConstant("Write", 2L);
                this.addConstant("ReadWrite", 3L);
                this.addConstant("Delete", 4L);
                this.addConstant("Inheritable", 16L);
            }
        });
    }
}
