/*
 * Lists the whatsit node kinds as int constants and registers their display names with EnumBase
 * when the class is initialized. The values run 0 to 4, then 6; no value 5 is defined.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class WhatsitType extends EnumBase {
    public static final int OPEN = 0;
    public static final int WRITE = 1;
    public static final int CLOSE = 2;
    public static final int SPECIAL = 3;
    public static final int LANGUAGE = 4;
    public static final int OBJECT = 6;

    private WhatsitType() {
    }

    static {
        EnumBase.register(new EnumBase.EnumDefinition(WhatsitType.class, Integer.class) {
            {
                addValue("Open", 0L);
                addValue("Write", 1L);
                addValue("Close", 2L);
                addValue("Special", 3L);
                addValue("Language", 4L);
                addValue("Object", 6L);
            }
        });
    }
}
