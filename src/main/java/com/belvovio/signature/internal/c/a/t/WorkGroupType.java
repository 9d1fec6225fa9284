/*
 * Defines four int constants, Default 0, None 1, Email 2 and Web 3, as an enum-style type and
 * registers a named value for each with EnumType when the class loads. The private constructor
 * blocks instances.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.components.office.project.private_.ms.System.EnumType;

public final class WorkGroupType extends EnumType {
    public static final int Default = 0;
    public static final int None = 1;
    public static final int Email = 2;
    public static final int Web = 3;

    private WorkGroupType() {
    }

    static {
        EnumType.register(new Descriptor(WorkGroupType.class, Integer.class) {{
            addNamedValue(StringDecoder.decode(new byte[]{}), 0L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 1L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 2L);
            addNamedValue(StringDecoder.decode(new byte[]{}), 3L);
        }});
    }
}
