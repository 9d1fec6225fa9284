/*
 * Registers seven alignment names, Auto through LineEdge, with the shared Enum registry when the
 * class initializes, numbered 0 to 6 in declaration order and backed by Integer.
 */
package com.belvovio.signature.internal.css.enums;

public final class TextAlignment3 extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(TextAlignment3.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                // Left is 1 here but 3 in TextAlign, so the same name maps to different numbers in
                // the two types.
                addConstant("Left", 1L);
                addConstant("Center", 2L);
                addConstant("Right", 3L);
                addConstant("DistributeLetter", 4L);
                addConstant("DistributeSpace", 5L);
                addConstant("LineEdge", 6L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the TextAlignment3 class from being created.
     * </p>
     */
    private TextAlignment3()
    {
    }
}
