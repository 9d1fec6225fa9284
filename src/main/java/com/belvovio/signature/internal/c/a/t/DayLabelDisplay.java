/*
 * Defines three integer codes for a calendar day label and registers each one with EnumBase,
 * paired with a name.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/**
 * A label in the Calendar control
 */
public final class DayLabelDisplay extends EnumBase {
    public final static int D = 0;
    public final static int Dy = 1;
    public final static int Day = 2;

    /**
     * The private constructor means the class is never instantiated, and only its constants are
     * read.
     */
    private DayLabelDisplay() {
    }

    static {
        // Each long value from 0 to 2 must equal its matching int field.
        register(new EnumValues(DayLabelDisplay.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }
}
