/*
 * Declares line-stacking-shift for the parser, pairing its name and CssPropertyName slot with a
 * lookup of two keywords, consider-shifts and disregard-shifts.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class LineStackingShiftProperty extends InitialKeywordParser {
    
    /**
     * Shared static lookup, filled while the class is initialized, so it is complete before any
     * getLookup call returns it.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("consider-shifts", StyleConstants.ConsiderShiftsKeyword);
        keywordValues.put("disregard-shifts", StyleConstants.DisregardShiftsKeyword);
    }
    
    @Override
    public String getName() {
        return "line-stacking-shift";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.LineStackingShift;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return keywordValues;
    }
    
}
