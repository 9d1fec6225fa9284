/*
 * Registers the Read, Write and ReadWrite access flags with Decoder as a flags type, so their
 * names map to 1, 2 and 3. ReadWrite equals Read | Write.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.EnumMarker;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@EnumMarker
@FormatInfoMarker
public final class FileAccess extends Decoder
{
    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int READ_WRITE = 3;

    static
    {
        Decoder.register(new Decoder.FlagsEnumInfo(FileAccess.class, Integer.class)
        {
            {
                addConstant("Read", (long)READ);
                addConstant("Write", (long)WRITE);
                addConstant("ReadWrite", (long)READ_WRITE);
            }
        });
    }
}
