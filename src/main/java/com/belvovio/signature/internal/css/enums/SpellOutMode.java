package com.belvovio.signature.internal.css.enums;

public final class SpellOutMode extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(SpellOutMode.class, Integer.class)
        {
            {
                // None is the zero value here, unlike CodeMode where None is 1; the number for a
                // shared name differs between types.
                addConstant("None", 0L);
                addConstant("Normal", 1L);
                addConstant("SpellOut", 2L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the SpellOutMode class from being created.
     * </p>
     */
    private SpellOutMode()
    {
    }
}
