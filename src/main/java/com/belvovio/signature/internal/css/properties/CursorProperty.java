/*
 * Declares the cursor property for the inherited StringConverter and supplies a fixed table of
 * seventeen cursor keywords, each mapped to its shared StyleConstants value.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.StringConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class CursorProperty extends StringConverter {
    /**
     * Built once in the static initializer and shared by every instance; getDictionary returns
     * this same map, so any change to it affects all cursor parsing.
     */
    private static StringMap<StyleValue> keywords;

    static {
        keywords = new StringMap<StyleValue>();
        keywords.put("auto", StyleConstants.autoKeyword);
        keywords.put("crosshair", StyleConstants.crosshairKeyword);
        keywords.put("default", StyleConstants.defaultCursorKeyword);
        keywords.put("pointer", StyleConstants.pointerKeyword);
        keywords.put("move", StyleConstants.moveKeyword);
        // The eight resize directions each have their own constant, so e-resize and w-resize stay
        // distinct values.
        keywords.put("e-resize", StyleConstants.eResizeKeyword);
        keywords.put("ne-resize", StyleConstants.neResizeKeyword);
        keywords.put("nw-resize", StyleConstants.nwResizeKeyword);
        keywords.put("n-resize", StyleConstants.nResizeKeyword);
        keywords.put("se-resize", StyleConstants.seResizeKeyword);
        keywords.put("sw-resize", StyleConstants.swResizeKeyword);
        keywords.put("s-resize", StyleConstants.sResizeKeyword);
        keywords.put("w-resize", StyleConstants.wResizeKeyword);
        keywords.put("text", StyleConstants.textCursorKeyword);
        keywords.put("wait", StyleConstants.waitKeyword);
        keywords.put("help", StyleConstants.helpKeyword);
        keywords.put("progress", StyleConstants.progressKeyword);
    }

    @Override
    public String getName() {
        return "cursor";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Cursor;
    }

    @Override
    public StringMap<StyleValue> getDictionary() {
        return keywords;
    }
}
