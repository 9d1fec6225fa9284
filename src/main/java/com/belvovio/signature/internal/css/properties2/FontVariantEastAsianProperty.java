/*
 * Declares font-variant-east-asian as a keyword parser whose vocabulary is the static table below,
 * with normal as the default. The table is built once at class load and shared by every instance
 * through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class FontVariantEastAsianProperty extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        // Normal appears both here and as the default, so an explicit normal and an omitted value
        // resolve to the same CssValues constant. Each of the other nine entries maps one word to
        // its own constant.
        keywords.add("normal", CssValues.NORMAL);
        keywords.add("jis78", CssValues.JIS78);
        keywords.add("jis83", CssValues.JIS83);
        keywords.add("jis90", CssValues.JIS90);
        keywords.add("jis04", CssValues.JIS04);
        keywords.add("simplified", CssValues.SIMPLIFIED);
        keywords.add("traditional", CssValues.TRADITIONAL);
        keywords.add("full-width", CssValues.FULL_WIDTH);
        keywords.add("proportional-width", CssValues.PROPORTIONAL_WIDTH);
        keywords.add("ruby", CssValues.RUBY);
    }

    public FontVariantEastAsianProperty() {
    }

    @Override
    public String getName() {
        return "font-variant-east-asian";
    }

    @Override
    public int getKind() {
        return 122;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
