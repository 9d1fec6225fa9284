/*
 * Resolves an integer id property whose ids come from an IdAllocator owned by an enclosing
 * context. With no specified value, the next id is drawn from the allocator. A computed value is
 * rounded to an int and replaced when it is not positive. After resolving, for element types 75
 * and 76, each id in the range that starts at the resolved id and spans the count resolved for
 * property 131 is reported if it is already reserved. The plain convert hooks throw
 * NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css4;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.IdAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.IdAllocatorOwner;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.IdEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.UnitValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class LengthConverter extends PropertyDescriptor2 {
    public LengthConverter(int i) {
        super(i);
    }

    @Override
    public Value getDefault(PropertyResolver propertyResolver) {
        // The context's parent must implement IdAllocatorOwner, and each call takes a fresh id
        // from its allocator.
        return LengthValue.ofInt(((IdAllocatorOwner) propertyResolver.getContext().getParent()).getAllocator().getNextId());
    }

    @Override
    protected Value convert(CSSValue value, PropertyResolver propertyResolver) {
        throw new NotSupportedException3();
    }

    @Override
    protected Value convertSpecified(Value value, PropertyResolver propertyResolver) {
        throw new NotSupportedException3();
    }

    @Override
    public Value resolve(PropertyResolver propertyResolver, CSSValue value, ContentHandlerBase contentHandlerBase) {
        Value result = super.resolve(propertyResolver, value, contentHandlerBase);
        // The resolved value is read as a number and truncated by intValue to give the first id.
        // The result itself is returned unchanged; the duplicate reports are only a side effect.
        int firstId = result.asNumber().intValue();
        int span = propertyResolver.resolveValue(131).asNumber().intValue();
        int elementType = propertyResolver.getContext().getElementType();
        if (elementType == 76 || elementType == 75) {
            IdAllocator allocator = ((IdAllocatorOwner) propertyResolver.getParentContext()).getAllocator();
            // This is the inclusive last id of the range. With firstId 3 and span 2, the loop
            // checks 3 and 4; a span of 0 or less checks nothing.
            int i = (firstId + span) - 1;
            // Report every id in the spanned range that is already taken
            for (int i2 = firstId; i2 <= i; i2++) {
                if (allocator.isReserved(i2)) {
                    IdEventProducer.get(contentHandlerBase.getUserAgent().getEventBroadcaster()).reportDuplicateId(this, propertyResolver.getContext().getNodeName(), i2, propertyResolver.getContext().getLocator());
                }
            }
        }
        return result;
    }

    public Value convertComputed(Value value, PropertyResolver propertyResolver, ContentHandlerBase contentHandlerBase) {
        if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.is(value, IdentifierValue.class)) {
            return UnitValue.from(value);
        }
        // An identifier value passes through UnitValue.from untouched. For any other value the
        // native value must be a Float, which is rounded, or an Integer; a null native value
        // yields null.
        Object nativeValue = value.getNativeValue();
        if (nativeValue == null) {
            return null;
        }
        int id = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.castToInt(MathHelper.round(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.is(nativeValue, Float.class) ? (double) com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.unbox(nativeValue, Float.TYPE).floatValue() : ((Integer) nativeValue).intValue()), 14);
        int elementType = propertyResolver.getContext().getElementType();
        // Non-positive ids are replaced and reported
        if (id <= 0) {
            // For example, a native value of -2 on an element type other than 75 or 76 becomes id
            // 1, and the report carries both -2 and 1. For types 75 and 76, the allocator's next
            // id is used instead.
            id = (elementType == 75 || elementType == 76) ? ((IdAllocatorOwner) propertyResolver.getParentContext()).getAllocator().getNextId() : 1;
            IdEventProducer.get(contentHandlerBase.getUserAgent().getEventBroadcaster()).reportInvalidId(this, propertyResolver.getContext().getNodeName(), nativeValue, id, propertyResolver.getContext().getLocator());
        }
        return LengthValue.ofInt(id);
    }
}
