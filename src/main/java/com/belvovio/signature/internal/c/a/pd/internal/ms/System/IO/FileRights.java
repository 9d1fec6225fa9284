/*
 * Declares integer codes for file access rights and registers each under a display name with
 * EnumBase, so a code can be turned into its name at runtime.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@ObfuscatedAttribute
@SerializableMarker
public final class FileRights extends EnumBase {
    public static final int NONE = 0;
    public static final int READ = 1;
    public static final int WRITE = 2;
    /**
     * ReadWrite is the bitwise OR of Read and Write (1 | 2 = 3), so callers can test or combine
     * these values as flags.
     */
    public static final int READ_WRITE = 3;
    public static final int DELETE = 4;
    public static final int INHERITABLE = 16;
    
    static {
        // Runs once when the class loads; every name and value here must match the int constants
        // above, or name lookups will disagree with them.
        EnumBase.register(new EnumBase.EnumRegistration(FileRights.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Read", 1L);
                addConstant("Write", 2L);
                addConstant("ReadWrite", 3L);
                addConstant("Delete", 4L);
                addConstant("Inheritable", 16L);
            }
        });
    }
}
