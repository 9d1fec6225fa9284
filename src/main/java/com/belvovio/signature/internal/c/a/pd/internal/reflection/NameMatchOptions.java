/*
 * Name-matching modes numbered 0 to 3, registered through an EnumDefinition rather than an
 * EnumRegistration. HANDLE_TO_INFO's value 3 numerically equals CASE_SENSITIVE | CASE_INSENSITIVE.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class NameMatchOptions extends EnumBase {
    public static final int ALL = 0;
    public static final int CASE_SENSITIVE = 1;
    public static final int CASE_INSENSITIVE = 2;
    public static final int HANDLE_TO_INFO = 3;

    private NameMatchOptions() {
    }

    static {
        EnumBase.register(new EnumDefinition(NameMatchOptions.class, Integer.class) {
            {
                this.add("All", 0L);
                this.add("CaseSensitive", 1L);
                this.add("CaseInsensitive", 2L);
                this.add("HandleToInfo", 3L);
            }
        });
    }
}
