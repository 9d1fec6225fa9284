/*
 * Integer codes for text rendering hints, registered with the Enum registry so that values 0, 1
 * and 2 carry the names NotThin, Thin and ThinAntiAlias.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class TextRenderingHint extends Enum
{
    public static final int notThin = 0;
    public static final int thin = 1;
    public static final int thinAntiAlias = 2;

    static
    {
        Enum.register(new Enum.SimpleEnum(TextRenderingHint.class, Integer.class) { {
                addConstant("NotThin", 0L);
                addConstant("Thin", 1L);
                addConstant("ThinAntiAlias", 2L);
            }
        });
    }
}
