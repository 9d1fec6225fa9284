/*
 * Models the M miter-limit operator: the numeric constructor stores one operand named limit,
 * exactly one operand is required, execution passes its lh() float to context.ld().lc().lI, and
 * lI(int) wraps the instance in a SetMiterLimit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.operators.SetMiterLimit;

/**
 * Class represents operator <b>M</b>
 *
 */
public class lk extends l0h {
    public lk() {
        super("M", false);
    }

    /**
     * Create <b>M</b> command
     *
     * @param limit miter limit
     */
    public lk(double limit) {
        this();
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("limit", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(limit)));
    }

    @Override
    protected boolean lI() {
        return (lt() == 1);
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        // The limit goes to the float overload of lc().lI, while ri reaches an int overload of the
        // same name; a non-numeric operand fails the cast to ly.
        ly limit = (ly) lf(0).ld();
        context.ld().lc().lI(limit.lh());
    }

    @Override
    public Operator lI(int operatorCode) {
        return new SetMiterLimit(operatorCode, this);
    }
}
