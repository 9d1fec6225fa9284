package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class LineIntentConverter {
    /**
     * The order must match the case indices in parseIntent: 0 is LineArrow, 1 is LineDimension.
     */
    private static final ElementTagIndex intentNames = new ElementTagIndex(
            "LineArrow",
            "LineDimension"
    );

    /**
     * Returns the name of the specified enum.
     *
     * @param value The value of the enum.
     * @return The string name of the enum.
     * @internal
     */
    public static String getIntentName(LineIntent value) {
        switch (value) {
            // Undefined has no name and yields null, which parseIntent maps back to Undefined.
            case Undefined:
                return null;
            case LineArrow:
                return "LineArrow";
            case LineDimension:
                return "LineDimension";
            default:
                // Any constant without a case here throws instead of returning a name.
                throw new UnsupportedOperationException("Unknown enum element");
        }
    }

    /**
     * Returns the name of the specified enum.
     *
     * @param value The value of the enum.
     * @return The string name of the enum.
     * @internal
     */
    public static String nameOf(LineIntent value) {
        return getIntentName(value);
    }

    /**
     * Parses the name of a line intent.
     *
     * @param intent The name of the line intent.
     * @return The <see cref="LineIntent"/> value.
     */
    public static LineIntent parseIntent(String intent) {
        // Any index other than 0 or 1 gives Undefined; unknown names never throw.
        switch (intentNames.indexOf(intent)) {
            case 0:
                return LineIntent.LineArrow;
            case 1:
                return LineIntent.LineDimension;
            default:
                return LineIntent.Undefined;
        }
    }
}
