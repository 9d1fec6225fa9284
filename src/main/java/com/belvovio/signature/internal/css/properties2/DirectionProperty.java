/*
 * Parses the direction property as a keyword. The static map accepts only ltr and rtl and maps
 * each to its CssValues constant, getLookup exposes that map to the KeywordTermParser base, and
 * LTR is the default. getName, getKind and isTerminal give the fixed identity the base class
 * reads.
 */
package com.belvovio.signature.internal.css.properties2;

public class DirectionProperty extends com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser {
    /**
     * Built once in the static initializer and shared by every instance; getLookup returns this
     * same map object on each call.
     */
    private final static com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue>();
        keywords.add("ltr", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.LTR);
        keywords.add("rtl", com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.RTL);
    }

    @Override
    public String getName() {
        return "direction";
    }

    @Override
    public int getKind() {
        return 91;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue getDefaultValue() {
        return com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues.LTR;
    }

    @Override
    public com.belvovio.signature.internal.typeregistry.KeywordMap<com.belvovio.signature.internal.shaded.core.slides.internal.geometry4.CssValue> getLookup() {
        return keywords;
    }
}
