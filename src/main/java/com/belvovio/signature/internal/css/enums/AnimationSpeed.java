/*
 * Registers seven names, XSlow through Slower, with the shared Enum registry once the class
 * initializes, each paired with a number backed by Integer.
 */
package com.belvovio.signature.internal.css.enums;

public final class AnimationSpeed extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // The static block runs once, at class initialization.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(AnimationSpeed.class, Integer.class)
        {
            {
                addConstant("XSlow", 0L);
                addConstant("Slow", 1L);
                addConstant("Medium", 2L);
                addConstant("Fast", 3L);
                addConstant("XFast", 4L);
                // Faster gets 5 after XFast's 4, so the numbers follow declaration order rather
                // than a speed scale.
                addConstant("Faster", 5L);
                addConstant("Slower", 6L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the AnimationSpeed class from being created.
     * </p>
     */
    private AnimationSpeed()
    {
    }
}
