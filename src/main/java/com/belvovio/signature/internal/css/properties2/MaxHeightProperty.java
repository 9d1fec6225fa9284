/*
 * Parses max-height through the inherited initial-value parser, with none as its only keyword and
 * its default. The parseTerm override inspects the finished result and rejects negative lengths
 * and percentages. Keyword results and other value kinds are passed through unchanged.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.CssErrors;
import com.belvovio.signature.internal.c.a.s.internal.syntax.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.units.PercentValue;
import com.belvovio.signature.internal.c.a.s.internal.units.PrimitiveValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class MaxHeightProperty extends InitialValueParser {

    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public String getName() {
        return "max-height";
    }

    @Override
    public int getKind() {
        return 173;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        CssValue value = super.parseTerm(term, resolver);
        // When the result is not a primitive value, the cast yields null and the sign check below
        // is skipped.
        PrimitiveValue length = TypeHelper.cast(value, PrimitiveValue.class);
        // Negative values of these unit kinds are rejected
        if (length != null && (TypeHelper.isInstance(length, LengthValue.class)
                || TypeHelper.isInstance(length, PercentValue.class)) &&
                length.getFloatValue(length.getType()) < 0) {
            // The number is read in its own unit type, so the sign test works for every length or
            // percent unit. For example, -5px or -10% throws with the term's text, while 0 and
            // 20px are returned as parsed.
            throw CssErrors.invalidPropertyValue(length.getText());
        }
        return value;
    }
}
