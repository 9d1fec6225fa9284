/*
 * Registers seven alignment names, Auto through Justify, with the shared Enum registry when the
 * class initializes, numbered 0 to 6 and backed by Integer.
 */
package com.belvovio.signature.internal.css.enums;

public final class TextAlign extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(TextAlign.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("Start", 1L);
                addConstant("End", 2L);
                // Left is 3 here but 1 in TextAlignment3, so a number from one of these types
                // cannot be read as the other.
                addConstant("Left", 3L);
                addConstant("Right", 4L);
                addConstant("Center", 5L);
                addConstant("Justify", 6L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the TextAlign class from being created.
     * </p>
     */
    private TextAlign()
    {
    }
}
