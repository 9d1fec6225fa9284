/*
 * Converts between the five align-items keyword strings and AlignItems values, in both directions.
 * tryParse normalizes the text, finds its position in a fixed keyword list and maps that position
 * to a constant. format switches on the number from the value's getValue() to pick the string. The
 * list order and both switches share one numbering, so all three must be edited together.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AlignItems;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

public class AlignItemsConverter extends KeywordConverter<AlignItems> {
    /**
     * A keyword's position in this list is the index tryParse switches on: "baseline" sits at 3,
     * so it parses to BASELINE.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "flex-start",
            "flex-end",
            "center",
            "baseline",
            "stretch"
    );

    @Override
    public String format(AlignItems value) {
        // A null value fails on the getValue() call, and any number outside 0 to 4 throws
        // ArgumentException instead of returning a string.
        switch (value.getValue()) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "baseline";
            case 4:
                return "stretch";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, AlignItems[] result) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = AlignItems.FLEX_START;
                return true;
            case 1:
                result[0] = AlignItems.FLEX_END;
                return true;
            case 2:
                result[0] = AlignItems.CENTER;
                return true;
            case 3:
                result[0] = AlignItems.BASELINE;
                return true;
            case 4:
                result[0] = AlignItems.STRETCH;
                return true;
            default:
                return false;
        }
    }
}
