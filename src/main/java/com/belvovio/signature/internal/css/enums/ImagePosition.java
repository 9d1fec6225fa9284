package com.belvovio.signature.internal.css.enums;

public final class ImagePosition extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(ImagePosition.class, Integer.class)
        {
            {
                // Top, Center and Bottom take 0 to 2, and Left and Right take 3 and 4. Left is 3
                // here, while FloatSide2 gives Left 0.
                addConstant("Top", 0L);
                addConstant("Center", 1L);
                addConstant("Bottom", 2L);
                addConstant("Left", 3L);
                addConstant("Right", 4L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the ImagePosition class from being created.
     * </p>
     */
    private ImagePosition()
    {
    }
}
