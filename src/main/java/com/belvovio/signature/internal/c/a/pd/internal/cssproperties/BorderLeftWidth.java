/*
 * Handles border-left-width, accepting the keywords thin, medium and thick as well as values
 * converted by IdentOrUnitConverter. convert adds two rejections on top of the inherited
 * conversion. resolveOrDefault makes the width depend on the computed border-left-style, so that
 * style has to be resolvable for the same element and pseudo-element before this width can be
 * resolved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderLeftWidth extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<CSSValue>(CSSValue.class);
        keywords.put("thin", KnownValues.THIN);
        keywords.put("medium", KnownValues.MEDIUM);
        keywords.put("thick", KnownValues.THICK);
    }

    @Override
    public String getCssName() {
        return "border-left-width";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_LEFT_WIDTH;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.MEDIUM;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValue result = super.convert(value, resolver);
        // A result whose CSS value type is 1 and whose primitive type is 2 is refused with the
        // result's CSS text. Any other combination continues to the sign check.
        if (result.getCSSValueType() == (short) 1) {
            CSSPrimitiveValue prim = (CSSPrimitiveValue) result;
            if (prim.getPrimitiveType() == (short) 2) {
                throw CssErrors.invalidPropertyValue(result.getCSSText());
            }
        }
        // Negative lengths are not allowed
        AbstractPrimitiveValue primitiveValue = (AbstractPrimitiveValue) TypeConverter.cast(result, AbstractPrimitiveValue.class);
        // Only IntDimensionValue and DimensionValue results are checked for sign, and each is read
        // in its own primitive type. Keywords and other value kinds skip the check. Zero passes,
        // while -2 in any unit throws.
        if (primitiveValue != null && ((TypeConverter.isInstance((Object) primitiveValue, IntDimensionValue.class) || TypeConverter.isInstance((Object) primitiveValue, DimensionValue.class)) && primitiveValue.getFloatValue(primitiveValue.getPrimitiveType()) < 0.0f)) {
            throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
        }
        return result;
    }

    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver resolver, String pseudoElement, ComputedStyle resolveOn, CSSValue value, int specificity) {
        // Looks up the computed border-left-style for the same element and pseudo-element through
        // the resolver's index for that property.
        CSSValue style = resolver.computeValue(e, pseudoElement, resolver.getPropertyIndexFor(PropertyId.BORDER_LEFT_STYLE));
        // When the left style is none or hidden, the width resolves to ZERO whatever width was
        // declared. Example: "border-left: none 5px" resolves to a zero width. Any other style
        // falls through to the inherited resolution of the declared value.
        if (CSSValue.op_Equality(KnownValues.NONE, style) || CSSValue.op_Equality(KnownValues.HIDDEN, style)) {
            return KnownValues.ZERO;
        }
        return super.resolveOrDefault(e, resolver, pseudoElement, resolveOn, value, specificity);
    }
}
