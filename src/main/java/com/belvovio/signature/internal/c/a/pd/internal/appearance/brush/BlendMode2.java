/*
 * Defines six integer blend-mode constants, numbered 0 to 5, as an EnumBase type that cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class BlendMode2 extends EnumBase {
    public static final int darken = 0;
    public static final int darkenLess = 1;
    public static final int lighten = 2;
    public static final int lightenLess = 3;
    public static final int none = 4;
    public static final int norm = 5;

    static {
        // Each registered name carries the same number as its constant above, so a new mode needs
        // both a constant and a matching addValue entry.
        register(new EnumBase.EnumDefinition(BlendMode2.class, Integer.class) {{
            addValue("Darken", 0L);
            addValue("DarkenLess", 1L);
            addValue("Lighten", 2L);
            addValue("LightenLess", 3L);
            addValue("None", 4L);
            addValue("Norm", 5L);
        }});
    }

    private BlendMode2() {
    }
}
