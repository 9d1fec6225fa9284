/*
 * Registers ten ligature names with the shared Enum registry when the class initializes, numbered
 * 0 to 9 in declaration order with Integer as the backing type.
 */
package com.belvovio.signature.internal.css.enums;

public final class FontVariantLigatures extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(FontVariantLigatures.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                addConstant("None", 1L);
                // From here the names come in pairs. Each even value is a keyword and the next odd
                // value is its No form, for example CommonLigatures 2 and NoCommonLigatures 3, and
                // Contextual 8 and NoContextual 9.
                addConstant("CommonLigatures", 2L);
                addConstant("NoCommonLigatures", 3L);
                addConstant("DiscretionaryLigatures", 4L);
                addConstant("NoDiscretionaryLigatures", 5L);
                addConstant("HistoricalLigatures", 6L);
                addConstant("NoHistoricalLigatures", 7L);
                addConstant("Contextual", 8L);
                addConstant("NoContextual", 9L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the FontVariantLigatures class from being created.
     * </p>
     */
    private FontVariantLigatures()
    {
    }
}
