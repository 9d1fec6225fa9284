package com.belvovio.signature.internal.css.enums;

public final class ZOrder extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(ZOrder.class, Integer.class)
        {
            {
                // Above is 0, Behind 1, Front 2 and Back 3. This final class has no instances,
                // only these registered pairs.
                addConstant("Above", 0L);
                addConstant("Behind", 1L);
                addConstant("Front", 2L);
                addConstant("Back", 3L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the ZOrder class from being created.
     * </p>
     */
    private ZOrder()
    {
    }
}
