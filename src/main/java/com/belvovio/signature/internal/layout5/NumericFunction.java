package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefDouble;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

abstract class NumericFunction extends AbstractValueFilter {
    protected NumericFunction(String name) {
        super(name, false, CssValue.zeroLength,
                PropertyConditions.anyOf(PropertyConditions.nonNegative, PropertyConditions.nonNegativeType5));
    }

    static double toDouble(ItemSet function) {
        double result = 0.0;
        // Any argument count other than one gives 0.0, as does an argument that has no numeric
        // size.
        if (function.getCount() == 1) {
            RefDouble val = new RefDouble(0.0);
            tryGetDouble(function.first(), val);
            result = val.get();
        }

        return result;
    }

    protected static boolean tryGetDouble(CssValue value, RefDouble result) {
        double fontSize = CssLength.fontSizeOfValue(value);
        // -Double.MAX_VALUE marks a value with no size; then the result is set to 0.0 and false is
        // returned.
        if (!MathUtils.areEqual(fontSize, -Double.MAX_VALUE)) {
            result.set(fontSize);
            return true;
        } else {
            result.set(0.0);
            return false;
        }
    }
}
