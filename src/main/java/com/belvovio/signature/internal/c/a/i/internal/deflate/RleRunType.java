/*
 * Names the run-state codes 0, 1 and 2 kept in RleEncoder's runState field, and registers them
 * with Enum so that each code maps to a display name.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class RleRunType extends Enum
{
    public static final int UNKNOWN = 0;
    public static final int LITERAL = 1;
    public static final int REPLICATE = 2;

    private RleRunType() {
    }

    static {
        Enum.register(new Enum.SimpleEnum(RleRunType.class, Integer.class) {
            {
                this.addConstant("Unknown", 0L);
                this.addConstant("Literal", 1L);
                this.addConstant("Replicate", 2L);
            }
        });
    }
}
