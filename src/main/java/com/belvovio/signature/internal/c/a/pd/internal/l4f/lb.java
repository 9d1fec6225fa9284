/*
 * Models the i operator, which takes one flatness operand: the numeric constructor stores it under
 * the name Flatness, exactly one operand is required, execution passes its lu() value to
 * context.ld().lc().lI, and lI(int) wraps the instance in a SetFlat.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.operators.SetFlat;

/**
 * Class represents operator <b>i</b>
 *
 */
public class lb extends l0h {
    public lb() {
        super("i", false);
    }

    /**
     * Create <b>i</b> command
     *
     * @param flatness Flatness tolerance
     */
    public lb(double flatness) {
        this();

        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("Flatness", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(flatness)));
    }

    @Override
    protected boolean lI() {
        return (lt() == 1);
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        // The single operand is cast straight to ly, so a non-numeric operand fails here with a
        // ClassCastException.
        ly array = (ly) lf(0).ld();
        context.ld().lc().lI(array.lu());
    }

    @Override
    public Operator lI(int operatorCode) {
        return new SetFlat(operatorCode, this);
    }
}
