/*
 * Registers FileAccess as a flags enum with Read 1, Write 2 and ReadWrite 3, where ReadWrite is
 * the bitwise union of the other two values.
 */
package com.belvovio.signature.internal.io2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.ported.dotnet.core.system.EnumBase;

@RuntimeTypeMarker
@Metadata
public final class FileAccess extends EnumBase {
    static {
        register(new FlagsEnum(FileAccess.class, Integer.class) {
            {
                addConstant("Read", 1L);
                addConstant("Write", 2L);
                addConstant("ReadWrite", 3L);
            }
        });
    }
}
