/*
 * Defines the four font kinds as plain int constants and registers the same values with EnumBase
 * under display names, so the numbers here and in the static block must stay in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FontType extends EnumBase {

    public static final int COMPOSITE_CID_TYPE0 = 0;
    public static final int COMPOSITE_CID_OPENTYPE = 1;
    public static final int COMPOSITE_CID_TYPE2 = 2;
    public static final int SIMPLE_TRUETYPE = 3;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(FontType.class, Integer.class) {
            {
                addConstant("Type0_CompositeCID_FontType0_TopDICT", 0L);
                addConstant("Type0_CompositeCID_FontType0_OpenType", 1L);
                addConstant("Type0_CompositeCID_FontType2", 2L);
                addConstant("SimpleTrueType", 3L);
            }
        });
    }

    private FontType() {
    }
}
