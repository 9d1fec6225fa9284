package com.belvovio.signature.internal.css.enums;

public final class UnicodeBidi extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // The instance initializer adds the three constants before register receives the info:
        // Normal is 0, Embed 1 and BidiOverride 2.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(UnicodeBidi.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                addConstant("Embed", 1L);
                addConstant("BidiOverride", 2L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the UnicodeBidi class from being created.
     * </p>
     */
    private UnicodeBidi()
    {
    }
}
