/*
 * Converts Justification values to and from the words left, centered and right; Center is written
 * as centered.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class JustificationConverter {
    private static final ElementTagIndex JUSTIFICATION_NAMES = new ElementTagIndex(new String[] {
            "left",
            "centered",
            "right"
    });


    public static String toName(Justification value) {
        switch (value) {
            case Left:
                return "left";
            case Center:
                return "centered";
            case Right:
                return "right";
            default:
                throw new UnsupportedOperationException("Unknown enum element");
        }
    }

    public static Justification fromName(String name) {
        switch (JUSTIFICATION_NAMES.indexOf(name)) {
            case 0:
                return Justification.Left;
            case 1:
                return Justification.Center;
            case 2:
                return Justification.Right;
            // An unknown name falls back to Left, so for example "center" without the -ed reads as
            // Left.
            default:
                return Justification.Left;
        }
    }
}
