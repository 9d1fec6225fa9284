package com.belvovio.signature.internal.css.enums;

public final class BaselineShift extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // The anonymous info subclass adds its constants in its initializer, before register is
        // called. Normal takes 0, Sub 1 and Super 2.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(BaselineShift.class, Integer.class)
        {
            {
                addConstant("Normal", 0L);
                addConstant("Sub", 1L);
                addConstant("Super", 2L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the BaselineShift class from being created.
     * </p>
     */
    private BaselineShift()
    {
    }
}
