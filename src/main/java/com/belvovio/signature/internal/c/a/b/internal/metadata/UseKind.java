/*
 * Integer-valued enumeration with two constants, Encoded as 0 and Literal as 1, whose names and
 * values are registered with EnumBase in a static block; the private constructor prevents
 * instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class UseKind extends EnumBase {

    public final static int Encoded = 0;
    public final static int Literal = 1;

    static {
        register(new ValueEnumInfo(UseKind.class, Integer.class) {
            {
                addValue("Encoded", 0L);
                addValue("Literal", 1L);
            }
        });
    }

    private UseKind() {
    }

}
