/*
 * A ValueComparer whose apply combines two values through ObjectUtils.applyOperator and returns
 * the result as a number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.options;

import com.belvovio.signature.internal.c.a.pd.internal.evaluation.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.evaluation.ValueComparer;

/**
 * An operator that works on two numbers.
 */
public class NumberOperator<T> extends ValueComparer {
    public NumberOperator() {
        super(2, 1);
    }

    @Override
    public double apply(double x, Object y, double z, Object q) {
        // An Object argument equal to ObjectUtils.MISSING is replaced by its paired double: q
        // falls back to z, and y falls back to x.
        double v = (q == ObjectUtils.MISSING) ? z : ObjectUtils.toNumber(q);
        return ObjectUtils.toNumber(ObjectUtils.applyOperator((y == ObjectUtils.MISSING) ? x : y, v));
    }

}
