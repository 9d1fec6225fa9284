/*
 * Registers FileMode as a plain, non-flag enum numbered 1 to 6 from CreateNew to Append;
 * FileStream2 tests modes by these raw numbers and uses the names only in error messages.
 */
package com.belvovio.signature.internal.io2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.ported.dotnet.core.system.EnumBase;

@Metadata
public final class FileMode extends EnumBase {
    static {
        register(new SimpleEnum(FileMode.class, Integer.class) {
            {
                addConstant("CreateNew", 1L);
                addConstant("Create", 2L);
                addConstant("Open", 3L);
                addConstant("OpenOrCreate", 4L);
                addConstant("Truncate", 5L);
                addConstant("Append", 6L);
            }
        });
    }
}
