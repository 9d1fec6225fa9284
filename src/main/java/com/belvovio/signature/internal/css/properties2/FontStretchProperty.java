/*
 * Keyword-only parser for font stretch, with a static table of nine width keywords and normal as
 * the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.lib.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class FontStretchProperty extends KeywordTermParser
{
    /**
     * Shared by all instances and filled once in the static block. FontProperty fetches a lookup
     * from resolver item 118, the same number getKind returns here, when it sorts stretch words.
     */
    private static final KeywordMap<CssValue> keywords;
    
    @Override
    public String getName() {
        return "font-stretch";
    }
    
    @Override
    public int getKind() {
        return 118;
    }
    
    @Override
    public boolean isTerminal() {
        return true;
    }
    
    @Override
    public CssValue getDefaultValue() {
        // The default, normal, is the fifth entry, the middle of the nine.
        return CssConstants.CssValues.NORMAL;
    }
    
    @Override
    public KeywordMap<CssValue> getLookup() {
        return FontStretchProperty.keywords;
    }
    
    static {
        (keywords = new KeywordMap<CssValue>()).add("ultra-condensed", CssConstants.CssValues.ULTRA_CONDENSED);
        // The nine keywords run from narrowest to widest. Keys are lowercase and are matched
        // against lowercased term text.
        FontStretchProperty.keywords.add("extra-condensed", CssConstants.CssValues.EXTRA_CONDENSED);
        FontStretchProperty.keywords.add("condensed", CssConstants.CssValues.CONDENSED);
        FontStretchProperty.keywords.add("semi-condensed", CssConstants.CssValues.SEMI_CONDENSED);
        // When FontProperty sorts words, it tries its variant and weight tables before this one,
        // so a keyword also present in one of those is never read as a stretch.
        FontStretchProperty.keywords.add("normal", CssConstants.CssValues.NORMAL);
        FontStretchProperty.keywords.add("semi-expanded", CssConstants.CssValues.SEMI_EXPANDED);
        FontStretchProperty.keywords.add("expanded", CssConstants.CssValues.EXPANDED);
        FontStretchProperty.keywords.add("extra-expanded", CssConstants.CssValues.EXTRA_EXPANDED);
        FontStretchProperty.keywords.add("ultra-expanded", CssConstants.CssValues.ULTRA_EXPANDED);
    }
}
