/*
 * Declares three insert states as int constants and registers the same names and values with
 * EnumBase, so each code can be shown by name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class InsertMode extends EnumBase
{
    public static final int EMPTY = 0;
    public static final int INSERTS_ONLY = 1;
    public static final int BOX_THERE = 2;

    private InsertMode() {
    }

    static {
        // The registered values 0 to 2 must stay equal to the constants above.
        EnumBase.register(new EnumBase.EnumDefinition(InsertMode.class, Integer.class) {
            {
                this.addValue("Empty", 0L);
                this.addValue("InsertsOnly", 1L);
                this.addValue("BoxThere", 2L);
            }
        });
    }
}
