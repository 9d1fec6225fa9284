/*
 * Maps the baseline-shift keywords baseline, sub and super to shared style constants. The
 * inherited dictionary conversion is used unchanged; this class supplies only the property name,
 * its location constant and the table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class BaselineShiftProperty extends DictionaryConverter
{
    /**
     * Static, so all instances share one map. The static block fills it at class initialisation,
     * which finishes before any instance can call getDictionary.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "baseline-shift";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BASELINE_SHIFT;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return BaselineShiftProperty.keywordValues;
    }

    static {
        (BaselineShiftProperty.keywordValues = new StringMap<Element2>()).put("baseline", CssValues.StyleConstants.baselineKeyword);
        BaselineShiftProperty.keywordValues.put("sub", CssValues.StyleConstants.subKeyword);
        BaselineShiftProperty.keywordValues.put("super", CssValues.StyleConstants.superKeyword);
    }
}
