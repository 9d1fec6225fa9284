/*
 * Registers named integer codec constants with EnumBase when the class initializes, from -1 for
 * CodecUnknown up to 4 for CodecJpx; the private constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2000.types;

import com.belvovio.signature.internal.engine.imaging.core.runtime.EnumBase;

public final class CodecType extends EnumBase
{
    static
    {
        EnumBase.register(new EnumBase.SimpleEnum(CodecType.class, Integer.class)
        {
            {
                addConstant("CodecUnknown", -1L);
                addConstant("CodecJ2K", 0L);
                addConstant("CodecJpt", 1L);
                addConstant("CodecJp2", 2L);
                addConstant("CodecJpp", 3L);
                addConstant("CodecJpx", 4L);
            }
        });
    }

    private CodecType()
    {
    }
}
