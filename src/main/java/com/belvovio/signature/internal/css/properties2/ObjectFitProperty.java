/*
 * Keyword parser for object-fit that maps fill, contain, cover, none and scale-down to their
 * CssValues constants, with FILL as the default. The class only supplies data; term parsing is
 * inherited from KeywordTermParser, which reads the table through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

public class ObjectFitProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser {
    /**
     * Five entries, each keyword tied to exactly one constant, so no two keywords parse to the
     * same value.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("fill", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.FILL);
        keywords.add("contain", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.CONTAIN);
        keywords.add("cover", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.COVER);
        keywords.add("none", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.NONE);
        keywords.add("scale-down", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.SCALE_DOWN);
    }

    @Override
    public String getName() {
        return "object-fit";
    }

    @Override
    public int getKind() {
        return 183;
    }

    /**
     * Non-terminal, like line-stacking-shift and border-style; the base class decides what the
     * flag controls.
     */
    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.FILL;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }
}
