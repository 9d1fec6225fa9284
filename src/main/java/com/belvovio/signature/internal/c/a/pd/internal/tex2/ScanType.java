/*
 * Lists the kinds of value a scan can produce as int constants and registers their display names
 * with EnumBase in a static block. IDENT_ALIAS has the same value as IDENT and is not registered
 * under a separate name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ScanType extends EnumBase {
    private ScanType() {
    }

    public static final int INT = 0;
    public static final int DIMEN = 1;
    public static final int GLUE = 2;
    public static final int MU = 3;
    public static final int IDENT = 4;
    public static final int TOK = 5;
    public static final int IDENT_ALIAS = IDENT;
    public static final int MARK = 6;

    static {
        // Registration runs once, when the class is initialized, and pairs each name with the
        // matching constant's value.
        EnumBase.register(new EnumBase.EnumDefinition(ScanType.class, Integer.class) {
            {
                addValue("Int", 0L);
                addValue("Dimen", 1L);
                addValue("Glue", 2L);
                addValue("Mu", 3L);
                addValue("Ident", 4L);
                addValue("Tok", 5L);
                addValue("Mark", 6L);
            }
        });
    }
}
