/*
 * Defines the zoom property as an identifier-or-unit converter whose only keyword is auto, which
 * is also the initial value. It overrides nothing in parsing or resolution, so a zoom declaration
 * is handled entirely by the inherited converter using this one-entry map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ZoomProperty extends IdentOrUnitConverter {
    /**
     * One-entry map built at class initialization and handed out by getKeywords; its entry is the
     * same AUTO constant that getInitialValue returns.
     */
    private static ValueMap<CSSValue> zoomKeywords;
    
    static {
        ZoomProperty.zoomKeywords = new ValueMap<CSSValue>(CSSValue.class);
        ZoomProperty.zoomKeywords.put("auto", CssConstants.Keywords.AUTO);
    }
    
    @Override
    public String getCssName() {
        return "zoom";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.ZOOM;
    }
    
    @Override
    public boolean isList() {
        return false;
    }
    
    @Override
    public CSSValue getInitialValue() {
        return CssConstants.Keywords.AUTO;
    }
    
    @Override
    public ValueMap<CSSValue> getKeywords() {
        return ZoomProperty.zoomKeywords;
    }
}
