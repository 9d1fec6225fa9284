package com.belvovio.signature.internal.css.enums;

public final class TextPosition extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(TextPosition.class, Integer.class)
        {
            {
                addConstant("Over", 0L);
                addConstant("Under", 1L);
                // Right is 2 and Left is 3 here, while ImagePosition numbers Left 3 and Right 4;
                // the numbers belong to each type.
                addConstant("Right", 2L);
                addConstant("Left", 3L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the TextPosition class from being created.
     * </p>
     */
    private TextPosition()
    {
    }
}
