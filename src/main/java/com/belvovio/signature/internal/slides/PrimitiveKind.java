/*
 * Registers a four-value enumeration backed by Integer, mapping Boolean, Number, String and
 * Reference to 0 through 3.
 */
package com.belvovio.signature.internal.slides;

final class PrimitiveKind extends com.belvovio.signature.internal.slides.ms.System.Enum
{
    /**
     * The private constructor leaves the static registration as the class's only use.
     */
    private PrimitiveKind()
    {
    }

    static
    {
        register(new PlainEnumInfo(PrimitiveKind.class, Integer.class)
        {
            {
                addConstant("Boolean", 0L);
                addConstant("Number", 1L);
                addConstant("String", 2L);
                addConstant("Reference", 3L);
            }
        });
    }
}
