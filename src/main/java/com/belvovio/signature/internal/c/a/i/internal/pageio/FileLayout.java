/*
 * Enum-style constants for file layout, registered with the Enum base under the names SingleFiles
 * (0) and MultilayeredFile (1); the int fields below must keep those same values.
 */
package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class FileLayout
    extends Enum
{
    private FileLayout()
    {
    }

    static
    {
        register(new ConstantsRegistrar());
    }

    private static final class ConstantsRegistrar
        extends SimpleEnum
    {
        ConstantsRegistrar()
        {
            super(FileLayout.class, Integer.class);
            addConstant("SingleFiles", 0L);
            addConstant("MultilayeredFile", 1L);
        }
    }

    public static final int singleFiles = 0;

    public static final int multilayeredFile = 1;
}
