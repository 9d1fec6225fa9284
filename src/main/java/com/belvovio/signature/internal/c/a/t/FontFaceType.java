/*
 * Registers font face kinds as flag constants so several kinds can be combined in one int. Each
 * non-zero value is its own bit, so Ttf plus Woff is 1 | 4 = 5.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Enum;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Flags;

@Flags
public final class FontFaceType extends Enum
{
    static
    {
        register(new Enum.FlagsEnum(FontFaceType.class, Integer.class)
        {
            {
                addConstant(StringDecoder.decode(new byte[] {}), NotSpecified);
                addConstant(StringDecoder.decode(new byte[] {}), Ttf);
                addConstant(StringDecoder.decode(new byte[] {}), Eot);
                addConstant(StringDecoder.decode(new byte[] {}), Woff);
            }
        });
    }

    /**
     * Zero sets no bit, so it cannot be found with a mask test.
     */
    public static final int NotSpecified = 0;
    public static final int Ttf = 1;
    public static final int Eot = 2;
    public static final int Woff = 4;

    private FontFaceType()
    {
    }
}
