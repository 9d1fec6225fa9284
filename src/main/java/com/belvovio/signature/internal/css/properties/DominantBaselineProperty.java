/*
 * Declares the dominant-baseline property for the inherited InitialKeywordParser and supplies a
 * lookup of twelve baseline keywords.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DominantBaselineProperty extends InitialKeywordParser {
    /**
     * Filled once in the static initializer and shared by every instance through getLookup.
     */
    private static StringMap<StyleValue> keywords;

    static {
        keywords = new StringMap<StyleValue>();
        // auto reuses the shared autoKeyword constant that CropProperty and CursorProperty also
        // return.
        keywords.put("auto", StyleConstants.autoKeyword);
        // use-script, no-change and reset-size sit beside the baseline names in the same flat map,
        // each as one entry keyed by its full text.
        keywords.put("use-script", StyleConstants.useScriptKeyword);
        keywords.put("no-change", StyleConstants.noChangeKeyword);
        keywords.put("reset-size", StyleConstants.resetSizeKeyword);
        keywords.put("alphabetic", StyleConstants.alphabeticKeyword);
        keywords.put("hanging", StyleConstants.hangingKeyword);
        keywords.put("ideographic", StyleConstants.ideographicKeyword);
        keywords.put("mathematical", StyleConstants.mathematicalKeyword);
        keywords.put("central", StyleConstants.centralKeyword);
        keywords.put("middle", StyleConstants.middleKeyword);
        keywords.put("text-after-edge", StyleConstants.textAfterEdgeKeyword);
        keywords.put("text-before-edge", StyleConstants.textBeforeEdgeKeyword);
    }

    @Override
    public String getName() {
        return "dominant-baseline";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.DominantBaseline;
    }

    @Override
    public StringMap<StyleValue> getLookup() {
        return keywords;
    }
}
