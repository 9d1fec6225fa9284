package com.belvovio.signature.internal.css.enums;

public final class BoxSizing2 extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // Registration runs at class initialization. BorderBox is the zero value, with PaddingBox
        // at 1 and ContentBox at 2.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(BoxSizing2.class, Integer.class)
        {
            {
                addConstant("BorderBox", 0L);
                addConstant("PaddingBox", 1L);
                addConstant("ContentBox", 2L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the BoxSizing2 class from being created.
     * </p>
     */
    private BoxSizing2()
    {
    }
}
