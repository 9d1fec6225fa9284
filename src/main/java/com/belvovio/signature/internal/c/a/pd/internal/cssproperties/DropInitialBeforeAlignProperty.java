/*
 * Defines the "drop-initial-before-align" property as a keyword-only converter whose initial value
 * is caps-height. The parent IdentConverter reads the accepted names from a static table built
 * once when the class loads, which getKeywords returns. Each name maps to the CssKeywords constant
 * of matching spelling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class DropInitialBeforeAlignProperty extends IdentConverter
{
    @Override
    public String getCssName()
    {
        return "drop-initial-before-align";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.DROP_INITIAL_BEFORE_ALIGN;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.CAPS_HEIGHT;
    }

    /**
     * Assigned once in the static initializer, and shared by all instances through getKeywords.
     */
    private static ValueMap<CSSValue> keywordValues;

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Thirteen keyword names, each mapped to its CssKeywords constant. caps-height is listed here
     * too, so the initial value can also be written explicitly in a declaration.
     */
    static
    {
        keywordValues = new ValueMap<CSSValue>(CSSValue.class);
        keywordValues.put("baseline", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.BASELINE);
        keywordValues.put("use-script", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.USE_SCRIPT);
        keywordValues.put("before-edge", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.BEFORE_EDGE);
        keywordValues.put("text-before-edge", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.TEXT_BEFORE_EDGE);
        keywordValues.put("after-edge", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.AFTER_EDGE);
        keywordValues.put("text-after-edge", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.TEXT_AFTER_EDGE);
        keywordValues.put("central", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.CENTRAL);
        keywordValues.put("middle", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.MIDDLE);
        keywordValues.put("ideographic", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.IDEOGRAPHIC);
        keywordValues.put("alphabetic", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.ALPHABETIC);
        keywordValues.put("hanging", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.HANGING);
        keywordValues.put("mathematical", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.MATHEMATICAL);
        keywordValues.put("caps-height", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.CAPS_HEIGHT);
    }
}
