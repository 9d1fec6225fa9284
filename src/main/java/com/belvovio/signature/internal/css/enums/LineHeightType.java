package com.belvovio.signature.internal.css.enums;

public final class LineHeightType extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // The instance initializer fills the info object before register sees it; this happens
        // once, at class initialization.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(LineHeightType.class, Integer.class)
        {
            {
                // Values start at 0 with InlineLineHeight.
                addConstant("InlineLineHeight", 0L);
                addConstant("BlockLineHeight", 1L);
                addConstant("MaxHeight", 2L);
                addConstant("GridHeight", 3L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the LineHeightType class from being created.
     * </p>
     */
    private LineHeightType()
    {
    }
}
