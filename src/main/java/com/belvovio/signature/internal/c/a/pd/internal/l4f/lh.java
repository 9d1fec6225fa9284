/*
 * Models the w line-width operator: the numeric constructor stores one operand named width,
 * exactly one operand is required, execution passes its lh() float to context.ld().lc().lf, and
 * lI(int) wraps the instance in a SetLineWidth.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;

/**
 * Class represents operator <b>w</b>
 *
 */
public class lh extends l0h {
    public lh() {
        super("w", false);
    }

    /**
     * Create <b>w</b> command
     *
     * @param width line width
     */
    public lh(double width) {
        this();
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("width", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(width)));
    }

    @Override
    protected boolean lI() {
        return (lt() == 1);
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        // The single numeric operand is read as a float through lh(), unlike the i operator, whose
        // operand is read through lu().
        ly array = (ly) lf(0).ld();
        context.ld().lc().lf(array.lh());
    }

    @Override
    public Operator lI(int operatorCode) {
        return new SetLineWidth(operatorCode, this);
    }
}
