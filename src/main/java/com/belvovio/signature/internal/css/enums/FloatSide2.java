package com.belvovio.signature.internal.css.enums;

public final class FloatSide2 extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(FloatSide2.class, Integer.class)
        {
            {
                // Left is 0 and Right is 1 here, but 3 and 4 in ImagePosition. None is 3, so 0
                // does not mean no float.
                addConstant("Left", 0L);
                addConstant("Right", 1L);
                addConstant("Both", 2L);
                addConstant("None", 3L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the FloatSide2 class from being created.
     * </p>
     */
    private FloatSide2()
    {
    }
}
