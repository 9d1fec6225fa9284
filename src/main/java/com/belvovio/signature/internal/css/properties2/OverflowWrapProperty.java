/*
 * Supplies keyword data for overflow-wrap: normal and break-word, defaulting to NORMAL. It extends
 * FunctionCallParser rather than KeywordTermParser. Term parsing comes from that base, while this
 * class only provides the table, name, kind and terminal flag.
 */
package com.belvovio.signature.internal.css.properties2;

public class OverflowWrapProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.FunctionCallParser {
    /**
     * Static two-entry table shared by all instances and returned unchanged from getLookup.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("normal", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.NORMAL);
        keywords.add("break-word", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.BREAK_WORD);
    }

    @Override
    public String getName() {
        return "overflow-wrap";
    }

    @Override
    public int getKind() {
        return 195;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    /**
     * NORMAL is also the constant the normal keyword maps to, so an absent value and an explicit
     * normal give the same result.
     */
    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.NORMAL;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }
}
