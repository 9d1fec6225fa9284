/*
 * Maps 0 to NormalProcess and 1 to CustomProcess, both as int constants and as entries registered
 * with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class RenderingProcess extends EnumBase
{
    public static final int normalProcess = 0;
    public static final int customProcess = 1;

    static
    {
        register(new ValueEnumInfo(RenderingProcess.class, Integer.class)
        {
            {
                addValue("NormalProcess", 0);
                addValue("CustomProcess", 1);
            }
        });
    }

    private RenderingProcess()
    {
    }
}
