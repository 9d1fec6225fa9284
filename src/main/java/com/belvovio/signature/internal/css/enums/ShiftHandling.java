package com.belvovio.signature.internal.css.enums;

public final class ShiftHandling extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // There are only two values, 0 and 1, and ConsiderShifts is the zero value. Registration
        // runs at class initialization, not on a bare class literal.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(ShiftHandling.class, Integer.class)
        {
            {
                addConstant("ConsiderShifts", 0L);
                addConstant("DisregardShifts", 1L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the ShiftHandling class from being created.
     * </p>
     */
    private ShiftHandling()
    {
    }
}
