/*
 * Converts a size and post-processes percentages. When the result is a PercentValue and property
 * 153 has a type other than 1 or 215, resolveContainerSize turns it into a length taken from
 * property 86 of an ancestor. That ancestor is found by walking up the resolver parents. The
 * percentage is kept when no ancestor qualifies, when the ancestor has tag 16, or when the
 * ancestor's own 86 is also a percentage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.WrapperValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SizeConverter extends AbstractValueConverter {
    public SizeConverter(int i) {
        super(i);
    }

    @Override
    public Value convertSize(PropertyResolver propertyResolver, CSSValue cSSValue, ContentHandlerBase contentHandlerBase) {
        Value convertSize = super.convertSize(propertyResolver, cSSValue, contentHandlerBase);
        // Non-percentage results, and percentages while 153 has type 1 or 215, are returned
        // unchanged.
        return (TypeConverter.isInstance(convertSize, PercentValue.class) && propertyResolver.resolveValue(153).getType() != 1 && propertyResolver.resolveValue(153).getType() != 215) ? resolveContainerSize(propertyResolver, (PercentValue) convertSize) : convertSize;
    }

    // Resolves a percentage against property 86 of the nearest containing element.
    private Value resolveContainerSize(PropertyResolver propertyResolver, PercentValue percentValue) {
        PropertyResolver propertyResolver2 = propertyResolver.getParent();
        // The walk stops at the first parent whose context is an element or has tag 36; it starts
        // above the current resolver.
        while (propertyResolver2 != null && !propertyResolver2.getContext().isElement() && propertyResolver2.getContext().getTagId() != 36) {
            propertyResolver2 = propertyResolver2.getParent();
        }
        if (propertyResolver2 == null || propertyResolver2.getContext().getTagId() == 16) {
            return percentValue;
        }
        if (propertyResolver2.resolveValue(86).getType() == 9) {
            // An ancestor value of type 9 gives a wrapped AUTO instead of a number.
            return new WrapperValue(IdentifierValue.of(9, "AUTO"));
        }
        // Otherwise the factor is multiplied by the ancestor's number; for example, a factor of
        // 0.5 against 200 gives a Length2 of 100.
        return TypeConverter.isInstance(propertyResolver2.resolveValue(86), PercentValue.class) ? percentValue : Length2.of(percentValue.getFactor() * propertyResolver2.resolveValue(86).asNumber().getValue());
    }
}
