package com.belvovio.signature.internal.css.enums;

public final class AspectRatioMode extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(AspectRatioMode.class, Integer.class)
        {
            {
                // Fill is the zero value, as in ObjectFit, but Hidden is 1 here; the next free
                // number is 4.
                addConstant("Fill", 0L);
                addConstant("Hidden", 1L);
                addConstant("Meet", 2L);
                addConstant("Slice", 3L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the AspectRatioMode class from being created.
     * </p>
     */
    private AspectRatioMode()
    {
    }
}
