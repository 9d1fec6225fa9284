/*
 * Maps the bottom property through a DictionaryConverter whose one keyword, auto, is supplied by
 * getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class BottomProperty extends DictionaryConverter {
    /**
     * One static map is shared by all instances and filled by the static block at class load.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    @Override
    public String getName() {
        return "bottom";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Bottom;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    static {
        // This single entry is the only word the class puts in its dictionary.
        keywords.put("auto", StyleConstants.autoKeyword);
    }

}
