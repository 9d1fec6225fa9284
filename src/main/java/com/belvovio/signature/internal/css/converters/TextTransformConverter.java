/*
 * Converts text-transform enum values to and from keyword strings. format switches on the numeric
 * value and returns a fixed spelling. tryParseCss normalizes the input, looks up its index in the
 * keyword list and writes the mapped constant into value[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextTransform;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class TextTransformConverter extends KeywordConverter<TextTransform> {
    /**
     * The list order (capitalize, lowercase, none, uppercase, full-width) differs from format's
     * numbering: index 1 is "lowercase" and yields LOWERCASE, while format returns "Uppercase" for
     * value 1, so compare results by constant rather than by number.
     */
    private final static StringIndexMap keywords = new StringIndexMap("capitalize", "lowercase", "none", "uppercase", "full-width");

    @Override
    public String format(TextTransform value) {
        switch (value.getValue()) {
            case 0:
                return "Capitalize";
            case 1:
                return "Uppercase";
            case 2:
                return "Lowercase";
            case 3:
                return "None";
            case 4:
                return "full-width";
            default:
                // A numeric value outside 0 to 4 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, TextTransform[] value) {
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = TextTransform.CAPITALIZE;
                return true;
            }
            case 1: {
                value[0] = TextTransform.LOWERCASE;
                return true;
            }
            case 2: {
                value[0] = TextTransform.NONE;
                return true;
            }
            case 3: {
                value[0] = TextTransform.UPPERCASE;
                return true;
            }
            case 4: {
                value[0] = TextTransform.FULL_WIDTH;
                return true;
            }
        }

        // No case matched, so value[0] keeps whatever it held and the result is false.
        return false;
    }
}
