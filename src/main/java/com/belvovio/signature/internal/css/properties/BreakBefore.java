/*
 * Maps the break-before property to thirteen keywords for InitialKeywordParser, which reads them
 * through getDictionary. The words are the same as in break-after and break-inside. This class
 * fills its own map, so editing one list leaves the other two unchanged.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Represents the break before property.
 */
public class BreakBefore extends InitialKeywordParser {
    /**
     * A single static map serves every instance of this class and is filled once by the static
     * block when the class loads.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    @Override
    public String getName() {
        return "break-before";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BreakBefore;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    static {
        // Each key points at a StyleConstants field, so the same word gives the same element
        // object in every break class.
        keywords.put("auto", StyleConstants.autoKeyword);
        keywords.put("avoid", StyleConstants.avoidKeyword);
        keywords.put("always", StyleConstants.alwaysKeyword);
        keywords.put("page", StyleConstants.pageKeyword);
        keywords.put("left", StyleConstants.leftKeyword);
        keywords.put("right", StyleConstants.rightKeyword);
        keywords.put("recto", StyleConstants.rectoKeyword);
        keywords.put("verso", StyleConstants.versoKeyword);
        keywords.put("column", StyleConstants.columnKeyword);
        keywords.put("region", StyleConstants.regionKeyword);
        keywords.put("avoid-page", StyleConstants.avoidPageKeyword);
        keywords.put("avoid-column", StyleConstants.avoidColumnKeyword);
        keywords.put("avoid-region", StyleConstants.avoidRegionKeyword);
    }

}
