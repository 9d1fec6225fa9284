/*
 * Models the ri operator, whose one operand is either an integer intent or a name. Exactly one
 * operand is required. Execution turns either form into an intent number and passes it to
 * context.ld().lc().lI, and lI(int) wraps the instance in a SetColorRenderingIntent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorRenderingIntent;

/**
 * Class represents operator <b>ri</b>
 *
 */
public class lt extends l0h {
    public lt() {
        super("ri", false);
    }

    /**
     * Create <b>ri</b> command
     *
     * @param intent color rendering intent to be used
     */
    public lt(int intent) {
        this();
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("Intent", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lf(intent)));
    }

    /**
     * The order of these names fixes the intent number each one maps to, from 0 for
     * AbsoluteColorimetric to 3 for Perceptual.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.l89v.lh
            renderingIntents = new com.belvovio.signature.internal.c.a.pd.internal.l89v.lh(
            "AbsoluteColorimetric", "RelativeColorimetric", "Saturation", "Perceptual"
    );

    @Override
    protected boolean lI() {
        return (lt() == 1);
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        if (lf(0).ld() instanceof ly) {
            // An integer operand is passed on as given, without a range check.
            ly integer = (ly) lf(0).ld();
            context.ld().lc().lI(integer.lI());
        } else {
            com.belvovio.signature.internal.c.a.pd.internal.l7k.lv name = (com.belvovio.signature.internal.c.a.pd.internal.l7k.lv) lf(0).ld();
            // A name is looked up in renderingIntents, so Saturation yields 2 and sets intent 2.
            switch (renderingIntents.lI(name.lI())) {
                case 0:
                    context.ld().lc().lI(0);
                    break;
                case 1:
                    context.ld().lc().lI(1);
                    break;
                case 2:
                    context.ld().lc().lI(2);
                    break;
                case 3:
                    context.ld().lc().lI(3);
                    break;
                default:
                    // Any lookup result outside 0 to 3 falls back to 1, the RelativeColorimetric
                    // position.
                    context.ld().lc().lI(1);
                    break;
            }

        }
    }

    @Override
    public Operator lI(int operatorCode) {
        return new SetColorRenderingIntent(operatorCode, this);
    }
}
