/*
 * Declares stream access modes as int constants and registers them by name as a simple, non-flag
 * enum. readWrite is 3, the same number as readOnly | writeOnly (1 | 2), and userInputBuffer is 4.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.lib.dotnet.imaging.system.Enum;

public final class StreamAccess extends Enum {
    public static final int readOnly = 1;
    public static final int readWrite = 3;
    public static final int userInputBuffer = 4;
    public static final int writeOnly = 2;

    static {
        Enum.register(new Enum.SimpleEnum(StreamAccess.class, Integer.class) {
            {
                this.addConstant("ReadOnly", 1);
                this.addConstant("ReadWrite", 3);
                this.addConstant("UserInputBuffer", 4);
                this.addConstant("WriteOnly", 2);
            }
        });
    }
}
