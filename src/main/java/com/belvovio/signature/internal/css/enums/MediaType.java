/*
 * Registers eleven media names with the shared Enum registry when the class initializes, numbered
 * 0 to 10 in declaration order with Integer as the backing type.
 */
package com.belvovio.signature.internal.css.enums;

public final class MediaType extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(MediaType.class, Integer.class)
        {
            {
                // None takes 0 and All takes 1, so the zero value is distinct from the catch-all
                // name.
                addConstant("None", 0L);
                addConstant("All", 1L);
                addConstant("Braille", 2L);
                addConstant("Embossed", 3L);
                addConstant("Handheld", 4L);
                addConstant("Print", 5L);
                addConstant("Projection", 6L);
                addConstant("Screen", 7L);
                addConstant("Speech", 8L);
                addConstant("Tty", 9L);
                // Tv is last at 10.
                addConstant("Tv", 10L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the MediaType class from being created.
     * </p>
     */
    private MediaType()
    {
    }
}
