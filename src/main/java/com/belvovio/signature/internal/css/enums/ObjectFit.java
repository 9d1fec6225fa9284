package com.belvovio.signature.internal.css.enums;

/**
 * Final class with a private constructor; only the registration below gives it values.
 */
public final class ObjectFit extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(ObjectFit.class, Integer.class)
        {
            {
                addConstant("Fill", 0L);
                addConstant("Contain", 1L);
                addConstant("Cover", 2L);
                // None is 3, not 0. The zero value is Fill, so 0 means Fill rather than no fit.
                addConstant("None", 3L);
                addConstant("ScaleDown", 4L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the ObjectFit class from being created.
     * </p>
     */
    private ObjectFit()
    {
    }
}
