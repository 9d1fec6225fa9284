/*
 * Holds the arrowhead styles as byte constants, None 0 through Open 5 with NotDefined -1, and
 * registers their names with Enum when the class loads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo;

public final class LineArrowheadStyle extends Enum {
    public static final byte NotDefined = -1;
    public static final byte None = 0;
    public static final byte Triangle = 1;
    public static final byte Stealth = 2;
    public static final byte Diamond = 3;
    public static final byte Oval = 4;
    public static final byte Open = 5;

    private LineArrowheadStyle() {
    }

    static {
        Enum.register(new LineArrowheadStyle.NamesConstructor());
    }

    private static class NamesConstructor extends PlainEnumInfo {
        NamesConstructor() {
            // Byte.class matches the byte fields; LineFormat returns -1 for arrowhead style when
            // it holds no data.
            super(LineArrowheadStyle.class, Byte.class);
            this.addConstant("NotDefined", Long.valueOf(-1L));
            this.addConstant("None", Long.valueOf(0L));
            this.addConstant("Triangle", Long.valueOf(1L));
            this.addConstant("Stealth", Long.valueOf(2L));
            this.addConstant("Diamond", Long.valueOf(3L));
            this.addConstant("Oval", Long.valueOf(4L));
            this.addConstant("Open", Long.valueOf(5L));
        }
    }
}
