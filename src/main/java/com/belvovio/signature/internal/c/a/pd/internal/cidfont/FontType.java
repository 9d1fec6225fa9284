/*
 * Defines four integer constants for the supported font kinds. A static block registers them with
 * EnumBase under descriptive names, so each value has a matching name. FontDescriptor switches on
 * these values and throws for any other value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cidfont;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FontType extends EnumBase {
    public static final int FONT_TYPE0_TOP_DICT = 0;
    public static final int FONT_TYPE0_OPEN_TYPE = 1;
    public static final int FONT_TYPE2 = 2;
    public static final int SIMPLE_TRUE_TYPE = 3;

    static {
        // Each constant's value is registered with its name, and the definition is keyed to
        // FontType with Integer values.
        register(new EnumDefinition(FontType.class, Integer.class) {
            {
                addValue("Type0_CompositeCID_FontType0_TopDICT", FONT_TYPE0_TOP_DICT);
                addValue("Type0_CompositeCID_FontType0_OpenType", FONT_TYPE0_OPEN_TYPE);
                addValue("Type0_CompositeCID_FontType2", FONT_TYPE2);
                addValue("SimpleTrueType", SIMPLE_TRUE_TYPE);
            }
        });
    }

    // private constructor only to prevent instantiation
    private FontType() {
    }
}
