package com.belvovio.signature.internal.css.enums;

public final class RelativeSize extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(RelativeSize.class, Integer.class)
        {
            {
                // Larger is 0 and Smaller is 1; only these two values are registered, with Integer
                // as the underlying type.
                addConstant("Larger", 0L);
                addConstant("Smaller", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the RelativeSize class from being created.
     * </p>
     */
    private RelativeSize()
    {
    }
}
