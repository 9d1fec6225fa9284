/*
 * Registers six named progression-order constants with EnumBase in the static initializer, with -1
 * for ProgUnknown and 0 to 4 for LRCP through CPRL; the private constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2000.types;

import com.belvovio.signature.internal.engine.imaging.core.runtime.EnumBase;

public final class ProgressionOrder extends EnumBase
{
    static
    {
        EnumBase.register(new EnumBase.SimpleEnum(ProgressionOrder.class, Integer.class)
        {
            {
                addConstant("ProgUnknown", -1L);
                addConstant("LRCP", 0L);
                addConstant("RLCP", 1L);
                addConstant("RPCL", 2L);
                addConstant("PCRL", 3L);
                addConstant("CPRL", 4L);
            }
        });
    }

    private ProgressionOrder()
    {
    }
}
