/*
 * Holds font status codes as short constants from 0 to 4, and registers each one with EnumBase
 * under a name so the codes can be handled as an enum.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FontStatus extends EnumBase {
    public static final short none = 0;
    public static final short fontIsStandard = 1;
    public static final short problemFont = 2;
    public static final short fontNotEmbedded = 3;
    public static final short incompatibleFontType = 4;

    static {
        register(new EnumDefinition(FontStatus.class, Short.class) {
            {
                addValue("None", 0L);
                addValue("FontIsStandard", 1L);
                addValue("ProblemFont", 2L);
                addValue("FontNotEmbedded", 3L);
                addValue("IncompartibleFontType", 4L);
            }
        });
    }

    /**
     * The private constructor prevents instances, so only the constants are used.
     */
    private FontStatus() {
    }
}
