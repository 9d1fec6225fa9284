package com.belvovio.signature.internal.css.enums;

public final class CornerPosition extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // The addConstant calls run in the anonymous subclass's initializer, so the info object is
        // complete before register receives it.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(CornerPosition.class, Integer.class)
        {
            {
                addConstant("TopLeft", 0L);
                addConstant("TopRight", 1L);
                addConstant("BottomLeft", 2L);
                addConstant("BottomRight", 3L);
                // The numbers run from 0 without gaps, so the next name would take 5.
                addConstant("Angle", 4L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the CornerPosition class from being created.
     * </p>
     */
    private CornerPosition()
    {
    }
}
