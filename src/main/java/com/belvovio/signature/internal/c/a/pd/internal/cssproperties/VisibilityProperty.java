/*
 * Defines the visibility property as an identifier converter backed by a static map of its three
 * keywords, with visible as the initial value. It adds no parsing or resolution of its own, so all
 * conversion runs through the inherited identifier logic using the map from getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class VisibilityProperty extends IdentConverter {
    /**
     * Filled once by the static initializer and returned from getKeywords; shared by all
     * instances.
     */
    private static ValueMap<CSSValue> visibilityKeywords;
    
    static {
        VisibilityProperty.visibilityKeywords = new ValueMap<CSSValue>(CSSValue.class);
        VisibilityProperty.visibilityKeywords.put("visible", CssConstants.Keywords.VISIBLE);
        VisibilityProperty.visibilityKeywords.put("hidden", CssConstants.Keywords.HIDDEN);
        VisibilityProperty.visibilityKeywords.put("collapse", CssConstants.Keywords.COLLAPSE);
    }
    
    @Override
    public String getCssName() {
        return "visibility";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.VISIBILITY;
    }
    
    @Override
    public boolean isList() {
        // Reports the property as list-valued, unlike the single-valued border properties in this
        // package.
        return true;
    }
    
    @Override
    public CSSValue getInitialValue() {
        return CssConstants.Keywords.VISIBLE;
    }
    
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return VisibilityProperty.visibilityKeywords;
    }
}
