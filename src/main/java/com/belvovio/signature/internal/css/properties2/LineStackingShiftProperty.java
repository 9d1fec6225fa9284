/*
 * Keyword parser for line-stacking-shift that accepts consider-shifts and disregard-shifts and
 * defaults to CONSIDER_SHIFTS. Unlike direction or font-style, isTerminal reports false here. The
 * rest of the base class behaviour is reused unchanged through getLookup and getDefaultValue.
 */
package com.belvovio.signature.internal.css.properties2;

public class LineStackingShiftProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser {
    /**
     * Two-entry table filled once in the static block: keyword text on the left, and on the right
     * the constant that the base parser returns.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("consider-shifts", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.CONSIDER_SHIFTS);
        keywords.add("disregard-shifts", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.DISREGARD_SHIFTS);
    }

    @Override
    public String getName() {
        return "line-stacking-shift";
    }

    @Override
    public int getKind() {
        return 156;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.CONSIDER_SHIFTS;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }
}
