/*
 * Evaluates the zero-argument body-start() function. It resolves property 155 as a number at the
 * calling resolver, climbs to the nearest resolver whose context is a NodeWrapper, resolves
 * property 182 there, and returns the first value minus the second.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cssunits.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

/// <summary>
/// Implements the body-start XSL function.
/// </summary>
public class BodyStartFunction extends ShapeContext {

    @Override
    public int getArgumentCount() {
        return 0;
    }

    @Override
    public LayoutValue evaluate(LayoutValue[] values, com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext context) {
        FontSizeInfo fontSize = context.getResolver().resolveValue(155).asNumber();

        PropertyResolver resolver = context.getResolver();
        // The walk starts at the calling resolver itself, so if that resolver's own context is a
        // NodeWrapper, no parent is consulted.
        while ((resolver != null) && !TypeConverter.isInstance(resolver.getContext(), NodeWrapper.class))
            resolver = resolver.getParent();

        if (resolver == null)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException("body-start() called from outside an fo:list-item");

        FontSizeInfo marginStart = resolver.resolveValue(182).asNumber();

        // With 155 resolving to 12 and 182 to 30, the result is 12 − 30 = −18.
        return (LayoutValue) com.belvovio.signature.internal.c.a.pd.internal.ids.ValueArithmetic.subtract(fontSize, marginStart);
    }
}
