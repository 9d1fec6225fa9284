/*
 * Declares the font-variant-caps longhand as a keyword table handed to InitialKeywordParser
 * through getLookup, with no conversion of its own. FontShorthand reads the table held under
 * FONT_VARIANT_CAPS as one of six tables it tests, so a word found there is sorted into the
 * shorthand's variant list.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontVariantCaps extends InitialKeywordParser {
    /**
     * Filled once by the static block and shared by every instance.
     */
    private static StringMap<Element2> keywords;
    
    @Override
    public String getName() {
        return "font-variant-caps";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.FONT_VARIANT_CAPS;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return FontVariantCaps.keywords;
    }
    
    static {
        FontVariantCaps.keywords = new StringMap<Element2>();
        // Seven keywords: normal plus six capitalization forms, each mapped to its shared
        // constant.
        FontVariantCaps.keywords.put("normal", StyleConstants.normalKeyword);
        FontVariantCaps.keywords.put("small-caps", StyleConstants.smallCapsKeyword);
        FontVariantCaps.keywords.put("all-small-caps", StyleConstants.allSmallCapsKeyword);
        FontVariantCaps.keywords.put("petite-caps", StyleConstants.petiteCapsKeyword);
        FontVariantCaps.keywords.put("all-petite-caps", StyleConstants.allPetiteCapsKeyword);
        FontVariantCaps.keywords.put("unicase", StyleConstants.unicaseKeyword);
        FontVariantCaps.keywords.put("titling-caps", StyleConstants.titlingCapsKeyword);
    }
}
