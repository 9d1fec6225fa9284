/*
 * Converts between the four flex-direction keyword strings and FlexDirection constants. tryParse
 * normalizes the text, looks up its position in a static keyword map and switches on that position
 * to choose the constant; format switches on the constant's getValue() number to produce a keyword
 * string.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.FlexDirection;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FlexDirectionConverter extends KeywordConverter<FlexDirection>
{
    /**
     * The list order matters: tryParse's case numbers are positions in this list, so inserting or
     * reordering an entry means renumbering the cases.
     */
    private static final StringIndexMap flexDirectionKeywords = new StringIndexMap
                                                                (
                                                                    "row",
                                                                    "row-reverse",
                                                                    "column",
                                                                    "column-reverse"
                                                                );

    @Override
    public boolean tryParse(String value, FlexDirection[] result)
    {
        // For example "row-reverse" sits at index 1 and stores ROW_REVERSE. result[0] is written
        // only on a match; unrecognized text returns false and leaves the array as it was, and
        // Parse turns that into an ArgumentException.
        switch (flexDirectionKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FlexDirection.ROW;
                return true;
            case 1:
                result[0] = FlexDirection.ROW_REVERSE;
                return true;
            case 2:
                result[0] = FlexDirection.COLUMN;
                return true;
            case 3:
                result[0] = FlexDirection.COLUMN_REVERSE;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FlexDirection value)
    {
        switch (value.getValue())
        {
            case 0:
                return "row";
            case 1:
                return "row-reverse";
            case 2:
                return "column";
            case 3:
                return "column-reverse";
            default:
                // Any numeric value outside 0 to 3 is rejected rather than formatted.
                throw new ArgumentException("value");
        }
    }
}
