package com.belvovio.signature.internal.css.enums;

public final class ResizeMode extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(ResizeMode.class, Integer.class)
        {
            {
                // None is the zero value here; Manual is 1 and Auto is 2. Registration runs once,
                // when the class is initialized.
                addConstant("None", 0L);
                addConstant("Manual", 1L);
                addConstant("Auto", 2L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the ResizeMode class from being created.
     * </p>
     */
    private ResizeMode()
    {
    }
}
