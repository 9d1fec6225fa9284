package com.belvovio.signature.internal.css.enums;

public final class RubyMode extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // This block runs when the class is initialized; referring to RubyMode.class alone does
        // not run it.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(RubyMode.class, Integer.class)
        {
            {
                // There are only two values, 0 and 1, and ExcludeRuby is the zero value.
                addConstant("ExcludeRuby", 0L);
                addConstant("IncludeRuby", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the RubyMode class from being created.
     * </p>
     */
    private RubyMode()
    {
    }
}
