package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.libs.core.cad.system.Enum;

/// <summary>
/// File format for a DXF document.
/// </summary>
public final class FileFormat2 extends Enum
{
    /**
     * Ascii file format.
     */
    public static final int ascii = 0;

    /**
     * Binary file format.
     */
    public static final int binary = 1;

    // Static constructor to initialize members.
    static
    {
        // Registration happens in the static initializer, so it is done before any name lookup.
        Enum.register(new FileFormatSpec());
    }

    // Prevent auto-generated public constructor from being used.
    private FileFormat2()
    {
    }

    private final static class FileFormatSpec extends Enum.SimpleEnum
    {
        public FileFormatSpec()
        {
            super(FileFormat2.class, Integer.class);

            // The values must stay equal to the ascii and binary fields.
            addConstant("Ascii", 0L);
            addConstant("Binary", 1L);
        }
    }
}
