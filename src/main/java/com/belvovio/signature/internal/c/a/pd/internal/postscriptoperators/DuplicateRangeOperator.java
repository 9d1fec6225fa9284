package com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators;

import com.belvovio.signature.internal.c.a.pd.internal.postscript.AbstractFunction;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.OperandList;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.PsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class DuplicateRangeOperator extends AbstractFunction {
    /**
     * Only the n top elements are duplicated.
     * For example, if the array is [elem1, elem2, elem3, elem4, elem5, n] then the result
     * of the operation two will be [elem1, elem2, elem3, elem4, elem5, elem4, elem5].
     *
     * @param operands operand stack
     */
    @Override
    public void evaluate(OperandList operands) {
        int i, n;

        n = PsValue.toInt(operands.pop());
        // n must be non-negative and no more than the remaining depth. With n equal to 0 the count
        // is consumed and nothing is pushed.
        if (n < 0 || operands.size() < n)
            throw new ArgumentException3("Wrong precondition of roll");

        PsValue[] a = new PsValue[n + 1];

        // Popping from n-1 down to 0 leaves a[0] as the deepest of the n elements, so the original
        // order is kept.
        for (i = n - 1; i >= 0; --i)
            a[i] = operands.pop();

        a[n] = new PsValue(n); // restore word

        PsValue[] out = new PsValue[2 * n];
        // out is the n elements followed by the same n again, so the copies land above the
        // originals in the same order.
        for (i = 0; i < n; ++i) {
            out[i] = a[i];
            out[n + i] = a[i];
        }

        for (var i2 : out) {
            operands.push(i2);
        }
    }
}
