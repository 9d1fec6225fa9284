/*
 * Evaluates the zero-argument label-end() function. It combines numbers for properties 155 and
 * 156, resolved at the calling resolver, with property 182, resolved at the nearest resolver whose
 * context is a NodeWrapper. It then adds a full PercentValue over a FontContext built on the
 * calling resolver.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cssunits.FontContext;
import com.belvovio.signature.internal.c.a.pd.internal.cssunits.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.ids.ValueArithmetic;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

/// <summary>
/// Implements the label-end(...) XSL function.
/// </summary>
public class LabelEndFunction extends ShapeContext {

    @Override
    public int getArgumentCount() {
        return 0;
    }

    @Override
    public LayoutValue evaluate(LayoutValue[] values, com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext context) {
        FontSizeInfo fontSize = context.getResolver().resolveValue(155).getNumber();
        FontSizeInfo lineHeight = context.getResolver().resolveValue(156).getNumber();

        PropertyResolver resolver = context.getResolver();
        // The search starts at the calling resolver itself.
        while ((resolver != null) && !TypeConverter.isInstance(resolver.getContext(), NodeWrapper.class))
            resolver = resolver.getParent();

        // Reaching the root without such a context leaves no resolver to take property 182 from,
        // so evaluation fails.
        if (resolver == null)
            throw new com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException("label-end() called from outside an fo:list-item");

        FontSizeInfo marginStart = resolver.resolveValue(182).getNumber();
        // With 155 at 12, 156 at 14 and 182 at 30, the result is 100% of the basis plus 14 − 12 −
        // 30, that is 100% − 28.
        FontContext fontContext = new FontContext(context.getResolver(), 4);

        // Result is 100% of the FontContext basis, minus property 155, minus property 182, plus
        // property 156; only 182 comes from the ancestor resolver.
        return (LayoutValue) ValueArithmetic.add(
                new PercentValue(1.0d, fontContext),
                ValueArithmetic.subtract(ValueArithmetic.subtract(lineHeight, fontSize), marginStart));
    }
}
