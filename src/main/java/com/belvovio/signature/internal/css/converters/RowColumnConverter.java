/*
 * Converts between RowColumn values and the keywords none, rows and columns. format maps the
 * value's numeric code to a keyword. tryParse passes text through StringFormatter.normalize, finds
 * its index in the keyword table and writes the matching constant into result[0]. The table and
 * both switches share one order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.RowColumn;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class RowColumnConverter extends KeywordConverter<RowColumn> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "none",
            "rows",
            "columns");

    /**
     * Codes 0 to 2 give none, rows and columns; a null value fails at getValue.
     */
    @Override
    public String format(final RowColumn value) {
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "rows";
            case 2:
                return "columns";
            // Codes outside 0 to 2 throw ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "columns" resolves to index 2 and stores RowColumn.COLUMNS; result must have a
     * first slot.
     */
    @Override
    public boolean tryParse(String text, RowColumn[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = RowColumn.NONE;
                return true;
            case 1:
                result[0] = RowColumn.ROWS;
                return true;
            case 2:
                result[0] = RowColumn.COLUMNS;
                return true;
        }

        // Without a match, returns false and writes nothing.
        return false;
    }

}
