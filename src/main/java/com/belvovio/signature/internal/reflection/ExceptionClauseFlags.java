/*
 * Integer constants for exception clause kinds, registered at class load with a flags enum
 * descriptor so each value maps to its name.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.vendor.lib.core.internal.runtime.Flags;

/**
 * Defines possible categories of exception clause flags. Bitwise combination of values is supported.
 */
@Flags
public final class ExceptionClauseFlags extends EnumBase {
    private ExceptionClauseFlags() {
    }

    /**
     * CLAUSE is zero, so it cannot be tested with a bitwise AND; it means none of the other bits
     * is set.
     */
    public static final int CLAUSE = 0x0000;
    public static final int FILTER = 0x0001;
    public static final int FINALLY = 0x0002;
    public static final int FAULT = 0x0004;

    static {
        register(new EnumBase.FlagsEnumInfo(ExceptionClauseFlags.class, Integer.class) {

            {
                addValue("Clause", CLAUSE);
                addValue("Filter", FILTER);
                addValue("Finally", FINALLY);
                addValue("Fault", FAULT);
            }
        });
    }

}
