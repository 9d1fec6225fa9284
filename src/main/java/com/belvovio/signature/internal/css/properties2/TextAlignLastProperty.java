/*
 * Keyword parser for text-align-last covering auto, start, end, left, right, center and justify,
 * with AUTO as the default. The class only supplies the table, name, kind and terminal flag;
 * parsing comes from KeywordTermParser through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

public class TextAlignLastProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser {
    /**
     * Static and shared, so every instance exposes the same seven-entry map through getLookup.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("auto", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.AUTO);
        keywords.add("start", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.START);
        keywords.add("end", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.END);
        keywords.add("left", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.LEFT);
        keywords.add("right", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.RIGHT);
        keywords.add("center", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.CENTER);
        keywords.add("justify", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.JUSTIFY);
    }

    @Override
    public String getName() {
        return "text-align-last";
    }

    @Override
    public int getKind() {
        return 241;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    /**
     * With no value the property resolves to AUTO, the constant the auto keyword maps to, rather
     * than to a side such as start or left.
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
