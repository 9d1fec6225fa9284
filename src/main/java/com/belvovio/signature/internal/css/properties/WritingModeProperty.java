/*
 * Maps the writing-mode keywords horizontal-tb, vertical-rl and vertical-lr to shared style
 * constants by giving the keyword parser it extends the name, the property id and the lookup
 * table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class WritingModeProperty extends InitialKeywordParser {
    /**
     * Static and filled once at class initialization, so every instance hands the same three-entry
     * table to the base parser.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "writing-mode";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.WRITING_MODE;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }

    static {
        keywords.put("horizontal-tb", StyleConstants.horizontalTbKeyword);
        keywords.put("vertical-rl", StyleConstants.verticalRlKeyword);
        keywords.put("vertical-lr", StyleConstants.verticalLrKeyword);
    }
}
