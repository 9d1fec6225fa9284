package com.belvovio.signature.internal.css.enums;

/**
 * Final, uninstantiable type whose values exist only through this registration.
 */
public final class CodeMode extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(CodeMode.class, Integer.class)
        {
            {
                addConstant("Code", 0L);
                // None is 1, not 0; the zero value here is Code.
                addConstant("None", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the CodeMode class from being created.
     * </p>
     */
    private CodeMode()
    {
    }
}
