/*
 * Holds the two guide direction codes as byte constants and passes each name with its value to
 * b.register when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.system.b;

public final class GuideDirection extends b {
    public static final byte Vertical = 0;
    public static final byte Horizontal = 1;

    private GuideDirection() {
    }

    static {
        b.register(new e(GuideDirection.class, Byte.class) {
            {
                addConstant("Vertical", 0L);
                addConstant("Horizontal", 1L);
            }
        });
    }
}
