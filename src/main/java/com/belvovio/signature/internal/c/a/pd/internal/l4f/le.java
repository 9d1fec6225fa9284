/*
 * Models the j line-join operator: the int constructor stores one integer operand named join,
 * exactly one operand is required, execution hands its lI() integer to context.ld().lc().lt, and
 * lI(int) wraps the instance in a SetLineJoin.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineJoin;

/**
 * Class represents operator <b>j</b>
 *
 */
public class le extends l0h {
    public le() {
        super("j", false);
    }

    /**
     * Create <b>j</b> command
     *
     * @param join line join style
     */
    public le(int join) {
        this();
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("join", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lf(join)));
    }

    @Override
    protected boolean lI() {
        return (lt() == 1);
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        // Only lf(0) is read, since validation has already rejected any count other than one; a
        // non-numeric operand fails the cast to ly.
        ly integer = (ly) lf(0).ld();
        context.ld().lc().lt(integer.lI());
    }

    @Override
    public Operator lI(int operatorCode) {
        return new SetLineJoin(operatorCode, this);
    }
}
