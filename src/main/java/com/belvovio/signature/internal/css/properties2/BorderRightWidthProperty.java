/*
 * Defines border-right-width: three width keywords, a default of medium, and a resolver that
 * depends on another property's computed value. resolveOrDefault first reads property 54 through
 * the resolver for the same element and pseudo-element. It then picks zero, medium or the base
 * class's resolution.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class BorderRightWidthProperty extends InitialValueParser {
    /**
     * Shared keyword table, filled once in the static block and returned by getLookup.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.add("thin", CssValues.THIN);
        KEYWORDS.add("medium", CssValues.MEDIUM);
        KEYWORDS.add("thick", CssValues.THICK);
    }

    @Override
    public String getName() {
        return "border-right-width";
    }

    @Override
    public int getKind() {
        return 55;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.MEDIUM;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue element, StyleResolver resolver, String pseudoElement, CssScope where, CssValue cssValue, int propertyIndex) {
        // A border without a visible style (property 54) has zero width.
        CssValue borderValue = resolver.getValue(element, pseudoElement, resolver.getPropertyIndex(54));
        // The style test comes first, so even an initial or explicit width resolves to ZERO when
        // that value is NONE or HIDDEN. Otherwise INITIAL becomes MEDIUM, and anything else goes
        // to the base class.
        return (CssValues.NONE == borderValue
                || CssValues.HIDDEN == borderValue
                ? CssValues.ZERO
                : (cssValue == CssValues.INITIAL
                ? CssValues.MEDIUM
                : super.resolveOrDefault(element, resolver, pseudoElement, where, cssValue, propertyIndex)));
    }
}
