/*
 * Performs a pick-style stack operation: it pops n, then copies the element that lies n positions
 * below the top onto the top. Example: a stack [x, y, z] with n 1 ends as [x, y, z, y].
 */
package com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators;

import com.belvovio.signature.internal.c.a.pd.internal.postscript.AbstractFunction;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.OperandList;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.PsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * To copy an arbitrary element of the stack to the top of the stack.
 */
public class PickOperator extends AbstractFunction {
    /**
     * See {@link AbstractFunction#evaluate(OperandList)}
     *
     * @param operands operand stack
     */
    @Override
    public void evaluate(OperandList operands) {
        int i, n;

        n = PsValue.toInt(operands.pop());
        // n must be smaller than the remaining stack size, because n + 1 elements are popped.
        if (n < 0 || operands.size() <= n)
            throw new ArgumentException3("Wrong precondition of roll");

        PsValue[] a = new PsValue[n + 2];

        for (i = n; i >= 0; --i)
            a[i] = operands.pop();

        a[n + 1] = new PsValue(n); // restore word

        // Reads back the n stored just above, so c equals n.
        int c = PsValue.toInt(a[a.length - 1]);

        PsValue[] item = new PsValue[c + 2];
        System.arraycopy(a, 0, item, 0, c + 1);
        // a[0] is the deepest popped element, n positions below the original top, and it becomes
        // the new top.
        item[c + 1] = a[0];

        for (var i2 : item) {
            operands.push(i2);
        }
    }
}
