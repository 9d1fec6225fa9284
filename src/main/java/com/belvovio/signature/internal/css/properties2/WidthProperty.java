/*
 * Parses width as either the auto keyword or a length, with AUTO as the default. parseTerm lets
 * the InitialValueParser base turn the term into a value. It then rejects a CssIntLength or
 * CssFloatLength below zero through invalidPropertyValue, and returns any other result unchanged.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.util2.TypeHelper;

public class WidthProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser {
    /**
     * Single-entry table: auto is the only keyword this parser maps itself.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("auto", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "width";
    }

    @Override
    public int getKind() {
        return 285;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.AUTO;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue parseTerm(
            com.belvovio.signature.internal.shaded.core.slides.internal.props.CssTerm value,
            com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver) {
        // The base parser runs first; its result is returned unchanged unless the check below
        // throws.
        com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue val = super.parseTerm(value, resolver);
        // A null here skips the check, and among numeric values only CssIntLength and
        // CssFloatLength are tested.
        com.belvovio.signature.internal.shaded.core.slides.internal.units.CssNumericValue cssValue = TypeHelper.as(val,
                com.belvovio.signature.internal.shaded.core.slides.internal.units.CssNumericValue.class);
        // Negative lengths are rejected
        if (cssValue != null && (TypeHelper.is(cssValue, com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength.class) ||
                TypeHelper.is(cssValue, com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength.class))) {
            // Compared in the value's own unit, so -5 in any unit throws with the value's CSS
            // text, while 0 is accepted.
            if (cssValue.getValue(cssValue.getUnit()) < 0) {
                throw com.belvovio.signature.internal.c.a.s.internal.props.CssErrors.invalidPropertyValue(cssValue.toCssText());
            }
        }
        return val;
    }
}
