/*
 * Registers twelve baseline names, Auto through TextBeforeEdge, with the shared Enum registry when
 * the class initializes, numbering them 0 to 11 in declaration order with Integer as the backing
 * type.
 */
package com.belvovio.signature.internal.css.enums;

public final class DominantBaseline2 extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // The instance initializer of the anonymous PlainEnumInfo fills in all twelve constants
        // before the object reaches register.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(DominantBaseline2.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("UseScript", 1L);
                addConstant("NoChange", 2L);
                addConstant("ResetSize", 3L);
                addConstant("Alphabetic", 4L);
                addConstant("Hanging", 5L);
                addConstant("Ideographic", 6L);
                addConstant("Mathematical", 7L);
                addConstant("Central", 8L);
                addConstant("Middle", 9L);
                // TextAfterEdge takes 10 and TextBeforeEdge 11, so the order is neither
                // alphabetical nor grouped by edge.
                addConstant("TextAfterEdge", 10L);
                addConstant("TextBeforeEdge", 11L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the DominantBaseline2 class from being created.
     * </p>
     */
    private DominantBaseline2()
    {
    }
}
