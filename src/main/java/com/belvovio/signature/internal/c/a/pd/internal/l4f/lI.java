/*
 * Models the cm operator, with a no-argument form and a six-number form that stores operands named
 * a to f. Exactly six operands are required. Execution collects the numeric operands in order and
 * passes them as six floats to context.ld().lI, and lI(int) wraps the instance in a
 * ConcatenateMatrix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0l;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;

import java.util.Iterator;

/**
 * Class represents operator <b>cm</b>
 *
 */
public class lI extends l0h {
    public lI() {
        super("cm", false);
    }

    /**
     * Create <b>cm</b> command
     *
     * @param a matrix component
     * @param b matrix component
     * @param c matrix component
     * @param d matrix component
     * @param e matrix component
     * @param f matrix component
     */
    public lI(double a, double b, double c, double d, double e, double f) {
        // Calling this() first sets the cm name before the six named operands are appended in
        // order a to f.
        this();

        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("a", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(a)));
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("b", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(b)));
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("c", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(c)));
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("d", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(d)));
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("e", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(e)));
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("f", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(f)));
    }

    @Override
    protected boolean lI() {
        return (lt() == 6);
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        // Slots stay 0 for operands that fail the l5t check, so operands 1 0 0 1 50 100 give {1,
        // 0, 0, 1, 50, 100}, while one non-numeric operand shifts later values down and leaves the
        // last slot 0.
        float[] nums = new float[6];
        int index = 0;
        l0l entry;
        Iterator iterator = iterator();

        while (iterator.hasNext()) {
            entry = (l0l) iterator.next();

            if (entry.ld().l5t()) {
                ly number = (ly) entry.ld();
                nums[index++] = number.lh();
            }
        }

        context.ld().lI(nums[0], nums[1], nums[2], nums[3], nums[4], nums[5]);
    }

    @Override
    public Operator lI(int operatorCode) {
        return new ConcatenateMatrix(operatorCode, this);
    }
}
