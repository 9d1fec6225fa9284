/*
 * Registers eight size names with the shared Enum registry when the class initializes, backed by
 * Integer. The numbers rise with the size words in the names, from XXSmall at 0 to XXXLarge at 7.
 */
package com.belvovio.signature.internal.css.enums;

public final class FontSize extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(FontSize.class, Integer.class)
        {
            {
                addConstant("XXSmall", 0L);
                addConstant("XSmall", 1L);
                addConstant("Small", 2L);
                addConstant("Medium", 3L);
                addConstant("Large", 4L);
                addConstant("XLarge", 5L);
                addConstant("XXLarge", 6L);
                // XXXLarge is the highest value, 7.
                addConstant("XXXLarge", 7L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the FontSize class from being created.
     * </p>
     */
    private FontSize()
    {
    }
}
