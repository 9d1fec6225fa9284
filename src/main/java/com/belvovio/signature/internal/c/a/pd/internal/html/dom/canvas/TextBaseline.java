/*
 * Integer constants for canvas text baselines, registered with EnumBase under display names;
 * CanvasState stores one and its reset sets ALPHABETIC (3). The private constructor keeps the
 * class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TextBaseline extends EnumBase {
    public static final int TOP = 0;
    public static final int HANGING = 1;
    public static final int MIDDLE = 2;
    public static final int ALPHABETIC = 3;
    public static final int IDEOGRAPHIC = 4;
    public static final int BOTTOM = 5;

    private TextBaseline() {
    }

    static {
        register(new EnumDefinition(TextBaseline.class, Integer.class) {
            {
                addValue("Top", 0L);
                addValue("Hanging", 1L);
                addValue("Middle", 2L);
                addValue("Alphabetic", 3L);
                addValue("Ideographic", 4L);
                addValue("Bottom", 5L);
            }
        });
    }
}
