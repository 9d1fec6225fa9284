/*
 * Defines byte flags for the accessor kinds a DOM property can have and registers their names with
 * the EnumBase registry. The nonzero values are distinct powers of two, so they combine with
 * bitwise OR: Getter | Setter gives 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class Accessors extends EnumBase {
    public static final byte None = 0;
    public static final byte Getter = 1;
    public static final byte Setter = 2;
    public static final byte Deleter = 4;

    /**
     * Instantiates a new Accessors.
     */
    private Accessors() {
    }

    static {
                EnumBase.register(new EnumBase.EnumRegistration(Accessors.class, Byte.class) {
            {
                addValue("None", 0L);
                addValue("Getter", 1L);
                addValue("Setter", 2L);
                addValue("Deleter", 4L);
            }
        });
    }
}
