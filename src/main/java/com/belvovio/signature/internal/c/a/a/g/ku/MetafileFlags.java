/*
 * Registers a Short-backed flags enumeration with EnumBase. Each constant is a distinct single bit
 * (bits 14, 12 and 11), so they combine without overlap, for example C with R gives 20480.
 */
package com.belvovio.signature.internal.c.a.a.g.ku;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.c.a.a.i.EnumBase;

@RuntimeTypeMarker
public final class MetafileFlags extends EnumBase {
    private MetafileFlags() {
    }

    static {
        register(new EnumBase.FlagsEnum(MetafileFlags.class, Short.class) {
            {
                this.addConstant("C", 16384L);
                this.addConstant("R", 4096L);
                this.addConstant("P", 2048L);
            }
        });
    }
}
