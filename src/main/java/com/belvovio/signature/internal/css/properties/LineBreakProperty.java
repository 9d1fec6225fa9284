/*
 * Declares line-break as a keyword property built on InitialKeywordParser, accepting auto, loose,
 * normal and strict, each tied to its StyleConstants value. Unlike the DictionaryConverter
 * properties, it exposes its map through getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class LineBreakProperty extends InitialKeywordParser {
    
    /**
     * Static map shared by all instances; the four keys are stored in lower case exactly as
     * listed.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("auto", StyleConstants.AutoKeyword);
        keywordValues.put("loose", StyleConstants.LooseKeyword);
        keywordValues.put("normal", StyleConstants.NormalKeyword);
        keywordValues.put("strict", StyleConstants.StrictKeyword);
    }
    
    @Override
    public String getName() {
        return "line-break";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.LineBreak;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return keywordValues;
    }
    
}
