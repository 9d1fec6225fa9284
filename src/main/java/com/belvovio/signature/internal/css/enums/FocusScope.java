package com.belvovio.signature.internal.css.enums;

public final class FocusScope extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(FocusScope.class, Integer.class)
        {
            {
                addConstant("Window", 0L);
                addConstant("Tab", 1L);
                // None is last, at 2. The value 0 means Window, so a zero value is not the absence
                // of a scope.
                addConstant("None", 2L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the FocusScope class from being created.
     * </p>
     */
    private FocusScope()
    {
    }
}
