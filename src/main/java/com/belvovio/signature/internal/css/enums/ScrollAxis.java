package com.belvovio.signature.internal.css.enums;

public final class ScrollAxis extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(ScrollAxis.class, Integer.class)
        {
            {
                // These are not bit flags: Both is 1, not Horizontal | Vertical, which is 2 | 3 =
                // 3, or Vertical again.
                addConstant("None", 0L);
                addConstant("Both", 1L);
                addConstant("Horizontal", 2L);
                addConstant("Vertical", 3L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the ScrollAxis class from being created.
     * </p>
     */
    private ScrollAxis()
    {
    }
}
