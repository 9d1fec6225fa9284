/*
 * Models the J line-cap operator: the int constructor stores one integer operand named cap,
 * exactly one operand is required, execution hands that operand's lI() integer to
 * context.ld().lc().lj, and lI(int) wraps the instance in a SetLineCap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineCap;

/**
 * Class represents operator <b>J</b>
 *
 */
public class ld extends l0h {
    public ld() {
        super("J", false);
    }

    /**
     * Create <b>J</b> command
     *
     * @param cap line cap style
     */
    public ld(int cap) {
        this();
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("cap", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lf(cap)));
    }

    @Override
    protected boolean lI() {
        return (lt() == 1);
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        // The operand is cast to ly without a type check, so a non-numeric operand throws
        // ClassCastException.
        ly integer = (ly) lf(0).ld();
        context.ld().lc().lj(integer.lI());
    }

    @Override
    public Operator lI(int operatorCode) {
        return new SetLineCap(operatorCode, this);
    }
}
