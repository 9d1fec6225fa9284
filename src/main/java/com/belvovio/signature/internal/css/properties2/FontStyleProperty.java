/*
 * Parses font-style from the keywords normal, italic and oblique, with NORMAL as the default. It
 * differs from the plain keyword parsers only in parseTerm, which lets the base class resolve the
 * term and then replaces an INITIAL result with this property's default.
 */
package com.belvovio.signature.internal.css.properties2;

public class FontStyleProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser {
    /**
     * Shared static keyword table handed to the base parser through getLookup.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("normal", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.NORMAL);
        keywords.add("italic", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.ITALIC);
        keywords.add("oblique", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.OBLIQUE);
    }

    @Override
    public String getName() {
        return "font-style";
    }

    @Override
    public int getKind() {
        return 119;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.NORMAL;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }

    /**
     * Delegates to the base parser first, so keyword lookup and any errors come from there; only
     * its result is post-processed.
     */
    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue parseTerm(
            com.belvovio.signature.internal.shaded.core.slides.internal.props.CssTerm value,
            com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver resolver) {
        com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue val = super.parseTerm(value, resolver);
        // Compared by identity against the INITIAL constant; on a match NORMAL is returned, so
        // this parser never yields INITIAL itself.
        if (val == com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.INITIAL) {
            return getDefaultValue();
        }
        return val;
    }
}
