/*
 * Converts a z-index value with the dictionary converter, which knows "auto", then checks the type
 * of short-coded results before returning the value unchanged.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.primitives.CssValue;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class ZIndexProperty extends DictionaryConverter {
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "z-index";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Z_INDEX;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue term, CssContext context) {
        Element2 value = super.convert(term, context);
        // Only results with type code 1 are checked, treated as a ShortValue. Code 23 is let
        // through at once. For any other code the value, cast to CssValue, must have type 1 or it
        // is rejected with its display text.
        if (value.getTypeCode() == 1) {
            ShortValue sh = (ShortValue)value;
            if (sh.getCode() != 23) {
                CssValue v = (CssValue)TypeUtils.cast(sh, CssValue.class);
                // A null cast result is not rejected, so that value is returned as it came from
                // the base converter.
                if (v != null && v.getType() != 1) {
                    throw CssErrors.invalidPropertyValue(v.getDisplay());
                }
            }
        }

        return value;
    }

    static {
        keywords.put("auto", StyleConstants.autoKeyword);
    }
}
