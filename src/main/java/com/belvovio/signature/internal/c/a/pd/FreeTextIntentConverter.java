/*
 * Maps FreeTextIntent values to and from their name strings; unknown names read as Undefined, and
 * unknown enum values throw.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class FreeTextIntentConverter {
    private static final ElementTagIndex INTENT_NAMES = new ElementTagIndex(new String[] {
            "FreeTextCallout",
            "FreeTextTypeWriter"
    });

    public static String toName(FreeTextIntent value) {
        switch (value) {
            case Undefined:
                return "Undefined";
            case FreeTextCallout:
                return "FreeTextCallout";
            case FreeTextTypeWriter:
                return "FreeTextTypeWriter";
            default:
                throw new UnsupportedOperationException("Unknown enum element");
        }
    }

    /**
     * Display names are the same strings that toName returns.
     */
    public static String toDisplayName(FreeTextIntent value) { return toName(value); }

    public static FreeTextIntent fromName(String name) {
        // Only the two names in INTENT_NAMES are recognized, so "Undefined" and any other text map
        // to Undefined, which keeps toName followed by fromName round-tripping.
        switch (INTENT_NAMES.indexOf(name)) {
            case 0:
                return FreeTextIntent.FreeTextCallout;
            case 1:
                return FreeTextIntent.FreeTextTypeWriter;
            default:
                return FreeTextIntent.Undefined;
        }
    }
}
