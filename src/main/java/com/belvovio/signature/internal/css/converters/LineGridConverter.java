/*
 * Converts between LineGrid values and the keywords inline-line-height, block-line-height,
 * max-height and grid-height. format reads the value's numeric code, and tryParse passes text
 * through StringFormatter.normalize and switches on its index in the keyword table. Both switches
 * follow the table's order, so keeping the three aligned keeps parsing and formatting symmetric.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.LineGrid;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class LineGridConverter extends KeywordConverter<LineGrid> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "inline-line-height",
            "block-line-height",
            "max-height",
            "grid-height");

    /**
     * Codes 0 to 3 give inline-line-height, block-line-height, max-height and grid-height.
     */
    @Override
    public String format(LineGrid value) {
        switch (value.getValue()) {
            case 0:
                return "inline-line-height";
            case 1:
                return "block-line-height";
            case 2:
                return "max-height";
            case 3:
                return "grid-height";
            // Other codes throw ArgumentException rather than returning a fallback.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "max-height" is index 2 and yields LineGrid.MAX_HEIGHT in result[0]; result
     * needs at least one slot.
     */
    @Override
    public boolean tryParse(String text, LineGrid[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = LineGrid.INLINE_LINE_HEIGHT;
                return true;
            case 1:
                result[0] = LineGrid.BLOCK_LINE_HEIGHT;
                return true;
            case 2:
                result[0] = LineGrid.MAX_HEIGHT;
                return true;
            case 3:
                result[0] = LineGrid.GRID_HEIGHT;
                return true;
        }

        // Unmatched text returns false with result untouched.
        return false;
    }

}
