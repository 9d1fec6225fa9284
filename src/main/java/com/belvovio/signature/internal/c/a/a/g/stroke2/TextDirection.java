/*
 * Declares an Integer-backed enumeration with two constants, NORMAL as 0 and REVERSED as 1,
 * registered once when the class loads; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.engine.core.base.system.EnumBase;

public final class TextDirection extends EnumBase {
    private TextDirection() {
    }

    private static final class DirectionValues extends ValueList {
        DirectionValues() {
            super(TextDirection.class, Integer.class);

            addConstant("NORMAL", 0L);
            addConstant("REVERSED", 1L);
        }
    }

    static {
        register(new DirectionValues());
    }
}
