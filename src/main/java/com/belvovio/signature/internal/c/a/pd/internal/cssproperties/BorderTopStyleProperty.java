/*
 * Defines the border-top-style property as an identifier converter backed by a shared static map
 * of ten border style keywords. getKeywords hands that map to the inherited identifier logic,
 * which fixes the set of style words the property knows. resolveOrDefault turns the initial
 * keyword into none itself and hands every other value to the parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderTopStyleProperty extends IdentConverter {
    /**
     * Built once in the static initializer and shared by every instance; maps each style word to
     * its constant keyword value.
     */
    private static ValueMap<CSSValue> borderStyleKeywords;
    
    static {
        BorderTopStyleProperty.borderStyleKeywords = new ValueMap<CSSValue>(CSSValue.class);
        // Keys are the lowercase CSS spellings. The hidden entry reuses the same HIDDEN constant
        // that the visibility property maps.
        BorderTopStyleProperty.borderStyleKeywords.put("none", CssConstants.Keywords.NONE);
        BorderTopStyleProperty.borderStyleKeywords.put("hidden", CssConstants.Keywords.HIDDEN);
        BorderTopStyleProperty.borderStyleKeywords.put("dotted", CssConstants.Keywords.DOTTED);
        BorderTopStyleProperty.borderStyleKeywords.put("dashed", CssConstants.Keywords.DASHED);
        BorderTopStyleProperty.borderStyleKeywords.put("solid", CssConstants.Keywords.SOLID);
        BorderTopStyleProperty.borderStyleKeywords.put("double", CssConstants.Keywords.DOUBLE);
        BorderTopStyleProperty.borderStyleKeywords.put("groove", CssConstants.Keywords.GROOVE);
        BorderTopStyleProperty.borderStyleKeywords.put("ridge", CssConstants.Keywords.RIDGE);
        BorderTopStyleProperty.borderStyleKeywords.put("inset", CssConstants.Keywords.INSET);
        BorderTopStyleProperty.borderStyleKeywords.put("outset", CssConstants.Keywords.OUTSET);
    }
    
    @Override
    public String getCssName() {
        return "border-top-style";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_TOP_STYLE;
    }
    
    @Override
    public boolean isList() {
        return false;
    }
    
    @Override
    public CSSValue getInitialValue() {
        // Matches the none that resolveOrDefault returns for initial, so an unset style and an
        // explicitly initial style agree.
        return CssConstants.Keywords.NONE;
    }
    
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return BorderTopStyleProperty.borderStyleKeywords;
    }
    
    @Override
    public CSSValue resolveOrDefault(final Element element, final StyleResolver resolver, final String propertyName, final ComputedStyle compStyle, final CSSValue value, final int depth) {
        // Handled here rather than by the parent so that initial becomes none directly; for
        // example, border-top-style: initial resolves to none with no further lookup.
        if (CSSValue.op_Equality(value, CssConstants.Keywords.INITIAL)) {
            return CssConstants.Keywords.NONE;
        }
        // Every other value, including the mapped style keywords, goes through the parent's
        // resolution.
        return super.resolveOrDefault(element, resolver, propertyName, compStyle, value, depth);
    }
}
