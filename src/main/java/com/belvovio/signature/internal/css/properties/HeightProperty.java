/*
 * Turns a height value into a style element. The inherited dictionary conversion produces the
 * result, with auto in the keyword table, and this override only adds a check that rejects
 * negative numbers. Any result that tryCast does not yield as a CssPrimitiveValue, such as the
 * auto keyword, is returned unchanged.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.vendor.document.model.stylesheet.value.CssPrimitiveValue;

public class HeightProperty extends DictionaryConverter {
    /**
     * Static and filled once in the static block, so every instance shares it, and getLookup
     * returns this same map rather than a copy.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
    }

    @Override
    public String getName() {
        return "height";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Height;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    @Override
    public Element2 convert(TermValue value, CssContext context) {
        // The inherited conversion runs first, so the sign check below sees an already converted
        // value and not the raw term.
        Element2 result = super.convert(value, context);
        CssPrimitiveValue numeric = TypeUtils.tryCast(result, CssPrimitiveValue.class);
        if (numeric != null) {
            // Only these two numeric classes are tested, and any other primitive value passes
            // through. A value measuring -2.5 throws, while 0 is accepted because the test is
            // strictly below zero.
            if (TypeUtils.isInstance(numeric, CssIntegerNumeric.class) || TypeUtils.isInstance(numeric, CssNumeric.class)) {
                // negative heights are rejected
                if (numeric.measure(numeric.getType()) < 0.0F) {
                    throw CssErrors.invalidPropertyValue(numeric.getDisplay());
                }
            }
        }

        return result;
    }
}
