/*
 * Describes the cursor CSS property to the KeywordOrIdentConverter base. It supplies the
 * property's name and PropertyId, reports that the property is list-valued, and uses the Auto
 * keyword as its initial value. It also maps seventeen cursor keywords to CssKeywords constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class CursorProperty extends com.belvovio.signature.internal.c.a.pd.internal.converters2.KeywordOrIdentConverter {
    /**
     * Static, so every instance shares one map, filled once when the class loads. getKeywords
     * returns this map itself, not a copy.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    static {
        // Keys are lowercase keyword text. A new cursor keyword needs both an entry here and a
        // matching CssKeywords constant to appear in the map getKeywords returns.
        keywordValues.put("auto", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Auto);
        keywordValues.put("crosshair", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Crosshair);
        keywordValues.put("default", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Default);
        keywordValues.put("pointer", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Pointer);
        keywordValues.put("move", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Move);
        keywordValues.put("e-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.EResize);
        keywordValues.put("ne-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.NeResize);
        keywordValues.put("nw-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.NwResize);
        keywordValues.put("n-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.NResize);
        keywordValues.put("se-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.SeResize);
        keywordValues.put("sw-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.SwResize);
        keywordValues.put("s-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.SResize);
        keywordValues.put("w-resize", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.WResize);
        keywordValues.put("text", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Text);
        keywordValues.put("wait", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Wait);
        keywordValues.put("help", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Help);
        keywordValues.put("progress", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Progress);
    }

    @Override
    public String getCssName() {
        return "cursor";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.Cursor;
    }

    /**
     * Returns true, unlike the column and counter properties, so cursor is declared as a
     * list-valued property.
     */
    @Override
    public boolean isList() {
        return true;
    }

    /**
     * The initial value is the same Auto constant stored under "auto", so the initial value and an
     * explicit auto refer to one constant.
     */
    @Override
    public CSSValue getInitialValue() {
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords.Auto;
    }

    /**
     * Hands back the shared static map, so a change made through the result would be seen by every
     * CursorProperty.
     */
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
