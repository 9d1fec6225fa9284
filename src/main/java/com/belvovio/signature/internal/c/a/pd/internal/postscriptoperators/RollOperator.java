package com.belvovio.signature.internal.c.a.pd.internal.postscriptoperators;

import com.belvovio.signature.internal.c.a.pd.internal.postscript.AbstractFunction;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.OperandList;
import com.belvovio.signature.internal.c.a.pd.internal.postscript.PsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * n j roll: rotates the top n elements of the operand stack by j positions.
 */
public class RollOperator extends AbstractFunction {
    /**
     * See {@link AbstractFunction#evaluate(OperandList)}
     *
     * @param operands operand stack
     */
    @Override
    public void evaluate(OperandList operands) {
        int i, n, j;
        PsValue var;

        // j was pushed after n, so it is popped first.
        j = PsValue.toInt(operands.pop());
        n = PsValue.toInt(operands.pop());

        if (n < 0 || operands.size() < n)
            throw new ArgumentException3("Wrong precondition of roll");

        PsValue[] a = new PsValue[n + 2];

        for (i = n - 1; i >= 0; --i)
            a[i] = operands.pop();

        //restore n
        a[n] = new PsValue(n); // restore word
        //restore j
        a[n + 1] = new PsValue(j); // restore word

        // c and v read n and j back from the two slots after the elements, so c equals n and v
        // equals j.
        int c = PsValue.toInt(a[a.length - 2]);
        int v = PsValue.toInt(a[a.length - 1]);

        PsValue[] item = new PsValue[c];

        System.arraycopy(a, 0, item, 0, c);

        // A count of zero skips the modulo, which would divide by zero. Reducing by c keeps each
        // shift loop under c steps: 3 7 roll turns like 3 1 roll.
        if (c == 0) {
            v = 0;
        } else {
            v = v % c;
        }

        // Java's % keeps the dividend's sign, so -5 % 3 is -2 and a negative j shifts left by 2.
        if (v < 0) {
            for (v = MathHelper.abs(v); v > 0; --v) {
                //cyclic left shift of item
                var = item[0];
                System.arraycopy(item, 1, item, 0, c - 1);
                item[c - 1] = var;
            }
        } else {
            // Index c-1 is the top. With [a b c] and j = 1 the top moves to the bottom, giving [c
            // a b]; j = -1 gives [b c a].
            for (; v > 0; --v) {
                //cyclic right shift of item
                var = item[c - 1];
                System.arraycopy(item, 0, item, 1, c - 1);
                item[0] = var;
            }
        }

        //push on the operand stack
        for (var i2 : item) {
            operands.push(i2);
        }
    }
}
