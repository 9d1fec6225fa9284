/*
 * Converts between the eleven aural position keywords and AuralPosition values. tryParse
 * normalizes the text, finds its position in a static keyword list and writes the corresponding
 * constant into result[0]; format switches on getValue() to recover the keyword. The list runs
 * from left-side through right-side, then leftwards and rightwards, and that order is the
 * numbering both switches share. Any change has to be made in the list and in both methods
 * together.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AuralPosition;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class AuralPositionConverter extends KeywordConverter<AuralPosition> {
    /**
     * Positions 0 to 8 run from left-side across to right-side, and 9 and 10 hold leftwards and
     * rightwards; "center" sits at 4 and parses to CENTER.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "left-side",
            "far-left",
            "left",
            "center-left",
            "center",
            "center-right",
            "right",
            "far-right",
            "right-side",
            "leftwards",
            "rightwards"
    );

    @Override
    public String format(AuralPosition value) {
        // A null value fails on getValue(), and a number outside 0 to 10 throws ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "left-side";
            case 1:
                return "far-left";
            case 2:
                return "left";
            case 3:
                return "center-left";
            case 4:
                return "center";
            case 5:
                return "center-right";
            case 6:
                return "right";
            case 7:
                return "far-right";
            case 8:
                return "right-side";
            case 9:
                return "leftwards";
            case 10:
                return "rightwards";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, AuralPosition[] result) {
        // Text whose normalized form is not one of the eleven listed keywords reaches the default,
        // which returns false and leaves result[0] unchanged.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = AuralPosition.LEFT_SIDE;
                return true;
            case 1:
                result[0] = AuralPosition.FAR_LEFT;
                return true;
            case 2:
                result[0] = AuralPosition.LEFT;
                return true;
            case 3:
                result[0] = AuralPosition.CENTER_LEFT;
                return true;
            case 4:
                result[0] = AuralPosition.CENTER;
                return true;
            case 5:
                result[0] = AuralPosition.CENTER_RIGHT;
                return true;
            case 6:
                result[0] = AuralPosition.RIGHT;
                return true;
            case 7:
                result[0] = AuralPosition.FAR_RIGHT;
                return true;
            case 8:
                result[0] = AuralPosition.RIGHT_SIDE;
                return true;
            case 9:
                result[0] = AuralPosition.LEFTWARDS;
                return true;
            case 10:
                result[0] = AuralPosition.RIGHTWARDS;
                return true;
            default:
                return false;
        }
    }
}
