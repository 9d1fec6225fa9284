/*
 * Supplies the zoom name, the property id and a dictionary holding only "auto" to the dictionary
 * converter, which does all the conversion because convert is not overridden here.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class ZoomProperty extends DictionaryConverter {
    /**
     * Static, filled once at class initialization and shared by every instance.
     */
    private static StringMap<Element2> keywords = new StringMap();

    @Override
    public String getName() {
        return "zoom";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.ZOOM;
    }

    @Override
    public StringMap<Element2> getDictionary() {
        return keywords;
    }

    static {
        keywords.put("auto", StyleConstants.autoKeyword);
    }
}
