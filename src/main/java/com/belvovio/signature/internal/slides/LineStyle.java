/*
 * Defines the compound line styles as byte constants, Single 0 to ThickBetweenThin 4 plus
 * NotDefined -1, and registers their names with Enum when the class loads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo;

public final class LineStyle extends Enum {
    /**
     * LineFormat uses NotDefined both as its getStyle result when it holds no data and as the
     * sentinel passed to updateIfChanged.
     */
    public static final byte NotDefined = -1;
    public static final byte Single = 0;
    public static final byte ThinThin = 1;
    public static final byte ThickThin = 2;
    public static final byte ThinThick = 3;
    public static final byte ThickBetweenThin = 4;

    private LineStyle() {
    }

    static {
        Enum.register(new LineStyle.NamesConstructor());
    }

    private static class NamesConstructor extends PlainEnumInfo {
        NamesConstructor() {
            // Byte.class matches the byte fields; each name's Long value must equal its field.
            super(LineStyle.class, Byte.class);
            this.addConstant("NotDefined", Long.valueOf(-1L));
            this.addConstant("Single", Long.valueOf(0L));
            this.addConstant("ThinThin", Long.valueOf(1L));
            this.addConstant("ThickThin", Long.valueOf(2L));
            this.addConstant("ThinThick", Long.valueOf(3L));
            this.addConstant("ThickBetweenThin", Long.valueOf(4L));
        }
    }
}
