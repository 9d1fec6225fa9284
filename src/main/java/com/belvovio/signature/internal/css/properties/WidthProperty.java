/*
 * Converts a width value with the dictionary converter, which knows the "auto" keyword, then
 * rejects negative numeric results. Anything else the base produces passes through unchanged.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.css.primitives.CssValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class WidthProperty extends DictionaryConverter {
    /**
     * One static table holding only "auto", shared by every instance.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "width";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.WIDTH;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        Element2 value = super.convert(term, context);
        // A null result from the cast skips the sign check, so only values usable as a CssValue
        // are measured.
        CssValue css = (CssValue)TypeUtils.cast(value, CssValue.class);
        // Numeric widths must not be negative
        if (css != null && (TypeUtils.isInstance(css, CssIntegerNumeric.class) || TypeUtils.isInstance(css, CssNumeric.class))) {
            // The value is measured in its own type. A result of -5 throws with the value's
            // display text, while 0 passes because only values below zero fail.
            float w = css.measure(css.getType());
            if (w < 0.0F) {
                throw CssErrors.invalidPropertyValue(css.getDisplay());
            }
        }

        return value;
    }

    static {
        keywords.put("auto", StyleConstants.autoKeyword);
    }
}
