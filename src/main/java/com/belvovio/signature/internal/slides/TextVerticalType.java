/*
 * Named byte constants for the direction of text flow, registered with the Enum helper so that
 * names map to values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class TextVerticalType extends Enum {
    /**
     * Sentinel value for an unset direction, separate from Horizontal at 0.
     */
    public static final byte NotDefined = -1;
    public static final byte Horizontal = 0;
    public static final byte Vertical = 1;
    public static final byte Vertical270 = 2;
    public static final byte WordArtVertical = 3;
    public static final byte EastAsianVertical = 4;
    public static final byte MongolianVertical = 5;
    public static final byte WordArtVerticalRightToLeft = 6;

    /**
     * Private so that the class only holds constants.
     */
    private TextVerticalType() {
    }

    static {
        // Runs when the class is initialized and registers each name with its value widened to
        // long, using Byte as the underlying type; each name matches its field.
        Enum.register(new Enum.PlainEnumInfo(TextVerticalType.class, Byte.class) {
            {
                addConstant("NotDefined", (long) (TextVerticalType.NotDefined));
                addConstant("Horizontal", (long) (TextVerticalType.Horizontal));
                addConstant("Vertical", (long) (TextVerticalType.Vertical));
                addConstant("Vertical270", (long) (TextVerticalType.Vertical270));
                addConstant("WordArtVertical", (long) (TextVerticalType.WordArtVertical));
                addConstant("EastAsianVertical", (long) (TextVerticalType.EastAsianVertical));
                addConstant("MongolianVertical", (long) (TextVerticalType.MongolianVertical));
                addConstant("WordArtVerticalRightToLeft", (long) (TextVerticalType.WordArtVerticalRightToLeft));
            }
        });
    }
}
