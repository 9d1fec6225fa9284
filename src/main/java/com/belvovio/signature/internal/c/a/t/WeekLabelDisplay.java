/*
 * Defines three int constants, 0 to 2, as an enum-style type and registers a named value for each
 * with EnumType when the class loads. The private constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.ms.System.EnumType;

public final class WeekLabelDisplay extends EnumType {
    public static final int W = 0;
    public static final int Wk = 1;
    public static final int Week = 2;

    private WeekLabelDisplay() {
    }

    static {
        EnumType.register(new Descriptor(WeekLabelDisplay.class, Integer.class) {{
            addNamedValue(StringDecoder.decode(new byte[]{}), 0L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 1L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 2L);
        }});
    }
}
