/*
 * Defines the inherited font-style property with the keywords normal, italic and oblique, and
 * NORMAL as the initial value. convert relies on the identifier converter for parsing, then turns
 * an INITIAL result into the concrete initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class FontStyleProperty extends IdentConverter {
    /**
     * Static and filled once. When the resolver registers this class for FONT_STYLE, the font
     * shorthand matches its lower-cased words against these lower-case keys.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CssKeywords.NORMAL);
        keywordValues.put("italic", CssKeywords.ITALIC);
        keywordValues.put("oblique", CssKeywords.OBLIQUE);
    }

    @Override
    public String getName() {
        return "font-style";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.FONT_STYLE;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValue retval = super.convert(value, resolver);
        // Callers therefore receive NORMAL instead of the INITIAL keyword; any other result is
        // returned as parsed.
        if (CSSValue.op_Equality(retval, CssKeywords.INITIAL)) {
            retval = getInitialValue();
        }
        return retval;
    }
}
