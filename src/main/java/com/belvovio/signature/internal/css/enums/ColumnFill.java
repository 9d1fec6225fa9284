package com.belvovio.signature.internal.css.enums;

/**
 * Final type with a private constructor; its two values come only from the registration below.
 */
public final class ColumnFill extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(ColumnFill.class, Integer.class)
        {
            {
                // Balance, not Auto, is the zero value; Auto is 1.
                addConstant("Balance", 0L);
                addConstant("Auto", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the ColumnFill class from being created.
     * </p>
     */
    private ColumnFill()
    {
    }
}
