/*
 * Evaluates round() on one argument by converting its native value to double, rounding it, and
 * returning the result as a LengthValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class RoundFunction extends ShapeContext {

    @Override
    public int getArgumentCount() {
        return 1;
    }

    @Override
    public LayoutValue evaluate(LayoutValue[] values, com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext context) {
        double value = TypeConverter.castTo(values[0].getNativeValue(), double.class);
        // Rounds half up; a negative value that rounds to zero keeps its sign
        double roundedValue = MathHelper.floor(value + 0.5);
        // For -0.3, floor(0.2) is 0, which becomes -0.0; for -2.5, floor(-2.0) gives -2, so halves
        // move toward positive infinity, and 2.5 gives 3.
        if ((roundedValue == 0) && (value < 0))
            roundedValue = -roundedValue;
        return LengthValue.ofDouble(roundedValue);
    }
}
