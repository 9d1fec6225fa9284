/*
 * Declares an enum-like type that cannot be instantiated; its static initializer registers named
 * constants backed by Integer values with the Enum registry.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.embedded.mail.mapi.system.Enum;

/**
 Describes pattern of a recurrence appointments.
 */
public final class MapiCalendarRecurrencePatternType extends Enum
{
    
    /**
     * The private constructor prevents instances, so the class serves only as the key for its
     * registered constants.
     */
    private MapiCalendarRecurrencePatternType()
    {
    }
    
    static
    {
        register(new Enum.SimpleEnum(MapiCalendarRecurrencePatternType.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[] {}), 0L);
                addConstant(StringDecoder.decode(new byte[] {}), 1L);
                addConstant(StringDecoder.decode(new byte[] {}), 2L);
                // The values are registered out of numeric order, with 4 ahead of 3, and 5 through
                // 9 are skipped.
                addConstant(StringDecoder.decode(new byte[] {}), 4L);
                addConstant(StringDecoder.decode(new byte[] {}), 3L);
                addConstant(StringDecoder.decode(new byte[] {}), 10L);
                addConstant(StringDecoder.decode(new byte[] {}), 11L);
                addConstant(StringDecoder.decode(new byte[] {}), 12L);
            }
        }
        );
    }
}
