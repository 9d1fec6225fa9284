/*
 * Converts between five position keywords and PositionKeyword values, parsing a keyword by its
 * position in a static list and formatting by getValue(). The list order is top, center, bottom,
 * left, right, and it matches both switches, so the same index means the same keyword in both
 * directions.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PositionKeyword;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The class is public, while most converters beside it are package-private, so code outside this
 * package can create it directly.
 */
public class PositionKeywordConverter2 extends KeywordConverter<PositionKeyword> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "top",
            "center",
            "bottom",
            "left",
            "right"
    );

    @Override
    public String format(PositionKeyword value) {
        // A number outside 0 to 4 throws ArgumentException, and a null value fails on getValue().
        switch (value.getValue()) {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, PositionKeyword[] result) {
        // Text that normalizes to none of the five keywords returns false and leaves result[0]
        // unchanged.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = PositionKeyword.TOP;
                return true;
            case 1:
                result[0] = PositionKeyword.CENTER;
                return true;
            case 2:
                result[0] = PositionKeyword.BOTTOM;
                return true;
            case 3:
                result[0] = PositionKeyword.LEFT;
                return true;
            case 4:
                result[0] = PositionKeyword.RIGHT;
                return true;
            default:
                return false;
        }
    }
}
