/*
 * Registers six alignment names, FlexStart through Stretch, with the shared Enum registry when the
 * class initializes, numbered 0 to 5 in declaration order and backed by Integer.
 */
package com.belvovio.signature.internal.css.enums;

public final class JustifyContent extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(JustifyContent.class, Integer.class)
        {
            {
                addConstant("FlexStart", 0L);
                addConstant("FlexEnd", 1L);
                addConstant("Center", 2L);
                addConstant("SpaceBetween", 3L);
                addConstant("SpaceAround", 4L);
                // Stretch is last at 5, after the two space-distributing names.
                addConstant("Stretch", 5L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the JustifyContent class from being created.
     * </p>
     */
    private JustifyContent()
    {
    }
}
