/*
 * Declares the inherited font-language-override property on the identifier-or-initial converter
 * base. getInitialValue supplies NORMAL, and getKeywords exposes a one-entry static keyword map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrInitialConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FontLanguageOverrideProperty extends IdentOrInitialConverter {
    /**
     * Shared by every instance and filled once by the static block. Its only key is the lower-case
     * "normal", mapped to the same NORMAL keyword used as the initial value.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("normal", CssKeywords.NORMAL);
    }

    @Override
    public String getName() {
        return "font-language-override";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.FONT_LANGUAGE_OVERRIDE;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }
}
