/*
 * Converts highlighting modes to and from the one-letter names N, I, O, P and T.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class HighlightingModeConverter {
    /**
     * The index order must match the cases in fromName: position 0 is None, through position 4 for
     * Toggle.
     */
    private static final ElementTagIndex HIGHLIGHTING_NAMES = new ElementTagIndex(new String[]{
            "N",
            "I",
            "O",
            "P",
            "T"
    });

    public static String toName(HighlightingMode value) {
        switch (value) {
            case None:
                return "N";
            case Invert:
                return "I";
            case Outline:
                return "O";
            case Push:
                return "P";
            case Toggle:
                return "T";
            default:
               throw new UnsupportedOperationException("Unknown enum element");
        }
    }

    public static HighlightingMode fromName(String name) {
        switch (HIGHLIGHTING_NAMES.indexOf(name)) {
            case 0:
                return HighlightingMode.None;
            case 1:
                return HighlightingMode.Invert;
            case 2:
                return HighlightingMode.Outline;
            case 3:
                return HighlightingMode.Push;
            case 4:
                return HighlightingMode.Toggle;
            // Any unrecognized name becomes Invert rather than None, matching the PDF default for
            // a missing highlighting mode.
            default:
                return HighlightingMode.Invert;
        }
    }

}
