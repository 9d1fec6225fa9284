/*
 * Names the kinds of exception-handling clause as int constants and registers the same name/value
 * pairs with EnumBase when the class is initialized. FILTER, FINALLY and FAULT are single bits,
 * while CLAUSE is 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class ExceptionHandlingClauseOptions extends EnumBase {
    public static final int CLAUSE = 0;
    public static final int FILTER = 1;
    public static final int FINALLY = 2;
    public static final int FAULT = 4;

    private ExceptionHandlingClauseOptions() {
    }

    static {
        EnumBase.register(new EnumRegistration(ExceptionHandlingClauseOptions.class, Integer.class) {
            {
                this.add("Clause", 0L);
                this.add("Filter", 1L);
                this.add("Finally", 2L);
                this.add("Fault", 4L);
            }
        });
    }
}
