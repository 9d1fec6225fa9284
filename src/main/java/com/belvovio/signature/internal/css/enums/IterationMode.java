package com.belvovio.signature.internal.css.enums;

public final class IterationMode extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // Registered with Integer as the underlying type; Once is the zero value and Always is 1.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(IterationMode.class, Integer.class)
        {
            {
                addConstant("Once", 0L);
                addConstant("Always", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the IterationMode class from being created.
     * </p>
     */
    private IterationMode()
    {
    }
}
