/*
 * Registers eighteen cursor names with the shared Enum registry when the class initializes,
 * numbered 0 to 17 in declaration order, with Integer as the backing type; the class keeps no
 * state of its own.
 */
package com.belvovio.signature.internal.css.enums;

/**
 * The private constructor allows no instances, so the class acts as the type key passed to
 * register.
 */
public final class Cursor extends com.belvovio.signature.internal.compat.shared.core.ms.System.Enum
{

    /**
     * <p>
     * Static constructor.
     * </p>
     */
    static
    {
        // The anonymous PlainEnumInfo subclass adds its constants in an instance initializer, so
        // every name is in place before register receives the object.
        com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.register(new com.belvovio.signature.internal.compat.shared.core.ms.System.Enum.PlainEnumInfo(Cursor.class, Integer.class)
        {
            {
                addConstant("Auto", 0L);
                addConstant("Crosshair", 1L);
                addConstant("Default", 2L);
                addConstant("Pointer", 3L);
                addConstant("Move", 4L);
                addConstant("EResize", 5L);
                addConstant("NEResize", 6L);
                addConstant("NWResize", 7L);
                addConstant("NResize", 8L);
                addConstant("SEResize", 9L);
                addConstant("SWResize", 10L);
                addConstant("SResize", 11L);
                addConstant("WResize", 12L);
                addConstant("Text", 13L);
                addConstant("Wait", 14L);
                addConstant("Progress", 15L);
                addConstant("Help", 16L);
                // Url is last at 17; a new constant needs the next free number to keep the values
                // unique.
                addConstant("Url", 17L);
            }
        });
    }

    /**
     * <p>
     * Prevents a default instance of the Cursor class from being created.
     * </p>
     */
    private Cursor()
    {
    }
}
