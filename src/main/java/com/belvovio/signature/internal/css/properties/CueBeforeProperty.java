/*
 * Declares the cue-before property for the inherited StringConverter and supplies a dictionary
 * holding only none, mapped to the shared noneKeyword constant.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.StringConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class CueBeforeProperty extends StringConverter {
    /**
     * Static map built once when the class loads; getDictionary returns this same object to every
     * caller.
     */
    private static StringMap<StyleValue> keywords;

    static {
        keywords = new StringMap<StyleValue>();
        keywords.put("none", StyleConstants.noneKeyword);
    }

    @Override
    public String getName() {
        return "cue-before";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.CueBefore;
    }

    @Override
    public StringMap<StyleValue> getDictionary() {
        return keywords;
    }
}
