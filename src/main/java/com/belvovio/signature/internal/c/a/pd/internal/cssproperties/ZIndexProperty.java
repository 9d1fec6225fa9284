/*
 * Defines the z-index property, which accepts the auto keyword or a unit value through the
 * inherited identifier-or-unit converter. convert then narrows what the parent produced. An
 * AbstractPrimitiveValue result of CSS value type 1 is rejected when its masked primitive type is
 * neither 0x17 nor 1, or when it is a DimensionValue. Rejected values raise an
 * invalid-property-value error carrying their CSS text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ZIndexProperty extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> zIndexKeywords;
    
    static {
        ZIndexProperty.zIndexKeywords = new ValueMap<CSSValue>(CSSValue.class);
        ZIndexProperty.zIndexKeywords.put("auto", CssConstants.Keywords.AUTO);
    }
    
    @Override
    public String getCssName() {
        return "z-index";
    }
    
    @Override
    public PropertyId getValueType() {
        return PropertyId.Z_INDEX;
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
        return ZIndexProperty.zIndexKeywords;
    }
    
    @Override
    public CSSValue convert(final ComponentValue value, final StyleResolver resolver) {
        // The parent does the keyword-or-unit parsing; this method only checks the result it
        // returns.
        final CSSValue returnValue = super.convert(value, resolver);
        // Only results of CSS value type 1 are checked; other value types are returned as the
        // parent built them.
        if (returnValue.getCSSValueType() == 1) {
            // Masks off the upper bits before comparing, so only the low 16 bits of the primitive
            // type count; a masked type of 0x17 skips the remaining checks.
            if ((((CSSPrimitiveValue)returnValue).getPrimitiveType() & 0xFFFF) != 0x17) {
                final AbstractPrimitiveValue primValue = TypeConverter.tryCast(returnValue, AbstractPrimitiveValue.class);
                // For example, a type 1 value that is a DimensionValue fails, as does any masked
                // type other than 1, while a plain type 1 value passes. Results that are not
                // AbstractPrimitiveValue instances are never rejected here.
                if (primValue != null && ((primValue.getPrimitiveType() & 0xFFFF) != 1 || TypeConverter.isInstanceOf((Object)primValue, DimensionValue.class))) {
                    throw CssErrors.invalidPropertyValue(primValue.getCSSText());
                }
            }
        }
        // A value that passes is returned as the same object the parent built.
        return returnValue;
    }
}
