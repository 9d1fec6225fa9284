/*
 * Registers the kinds Unspecified, Utc and Local with the Enum registry as Long values 0, 1 and 2,
 * and exposes the same values as long constants, so the two lists must stay matched.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.compat.base.dotnet.system.Enum;

public final class DateTimeKind extends Enum {
    static {
        Enum.register(new Enum.SimpleEnum(DateTimeKind.class, Long.class) {
            {
                addConstant("Unspecified", 0L);
                addConstant("Utc", 1L);
                addConstant("Local", 2L);
            }
        });
    }

    public static final long UNSPECIFIED

            = 0L;
    public static final long UTC

            = 1L;
    public static final long LOCAL

            = 2L;
}
