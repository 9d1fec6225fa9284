/*
 * Evaluates min() on two evaluated arguments and returns the smaller one through
 * ValueArithmetic.min.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cssunits.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;

public class MinFunction extends ShapeContext {

    @Override
    public int getArgumentCount() {
        return 2;
    }

    @Override
    public LayoutValue evaluate(LayoutValue[] values, com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext context) {
        // asNumber gives null for an argument that is not numeric; either null stops evaluation
        // with a PropertyException before any comparison.
        FontSizeInfo a = values[0].asNumber();
        FontSizeInfo b = values[1].asNumber();
        if ((a == null) || (b == null)) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException("Non numeric operands to min function");
        }

        // For example, min(3, 7) yields 3.
        return (LayoutValue) com.belvovio.signature.internal.c.a.pd.internal.ids.ValueArithmetic.min(a, b);
    }
}
