package com.belvovio.signature.internal.css.enums;

/**
 * Holder type registered with Integer as its underlying type; the private constructor keeps it
 * from being instantiated.
 */
public final class FontVariant extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(FontVariant.class, Integer.class)
        {
            {
                // Normal is the zero value.
                addConstant("Normal", 0L);
                addConstant("SmallCaps", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the FontVariant class from being created.
     * </p>
     */
    private FontVariant()
    {
    }
}
