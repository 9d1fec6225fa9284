/*
 * Translates the float keywords left, none and right into CssFloat constants and formats constants
 * back to text. Parsing looks up the normalized string's index in a static keyword map; formatting
 * does not consult that map and switches on the constant's getValue() number alone.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.CssFloat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FloatConverter extends KeywordConverter<CssFloat>
{
    /**
     * List order sets tryParse's case numbers: left 0, none 1, right 2.
     */
    private static final StringIndexMap floatKeywords = new StringIndexMap
                                                                    (
                                                                        "left",
                                                                        "none",
                                                                        "right"
                                                                    );

    @Override
    public boolean tryParse(String value, CssFloat[] result)
    {
        // A match writes result[0] and returns true; unknown text returns false with result
        // untouched.
        switch (floatKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = CssFloat.LEFT;
                return true;
            case 1:
                result[0] = CssFloat.NONE;
                return true;
            case 2:
                result[0] = CssFloat.RIGHT;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(CssFloat value)
    {
        // The keyword is chosen from the constant's getValue() number only, with 0 giving "left".
        switch (value.getValue())
        {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "none";
            default:
                // Values other than 0, 1 or 2 throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
