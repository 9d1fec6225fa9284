package com.belvovio.signature.internal.css.enums;

public final class FontWeight extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(FontWeight.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                // These numbers are positions in the list, not font weights: Bold is 1, and Bolder
                // and Lighter are 2 and 3.
                addConstant("Bold", 1L);
                addConstant("Bolder", 2L);
                addConstant("Lighter", 3L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the FontWeight class from being created.
     * </p>
     */
    private FontWeight()
    {
    }
}
