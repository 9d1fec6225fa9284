/*
 * Keyword parser for ruby-align with seven accepted values: auto, left, center, right,
 * distribute-letter, distribute-space and line-edge. It defaults to AUTO. Everything beyond the
 * keyword table and the fixed name, kind and terminal flag is inherited from KeywordTermParser.
 */
package com.belvovio.signature.internal.css.properties2;

public class RubyAlignProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser {
    /**
     * Each keyword maps to its own constant, so two different keywords never parse to the same
     * result.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("auto", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.AUTO);
        keywords.add("left", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.LEFT);
        keywords.add("center", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.CENTER);
        keywords.add("right", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.RIGHT);
        keywords.add("distribute-letter", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.DISTRIBUTE_LETTER);
        keywords.add("distribute-space", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.DISTRIBUTE_SPACE);
        keywords.add("line-edge", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.LINE_EDGE);
    }

    @Override
    public String getName() {
        return "ruby-align";
    }

    @Override
    public int getKind() {
        return 225;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    /**
     * AUTO is both the default and the result of the auto keyword, so leaving the property unset
     * and writing auto give the same constant.
     */
    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.AUTO;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }
}
