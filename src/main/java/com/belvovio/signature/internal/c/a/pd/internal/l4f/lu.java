/*
 * Models the d operator for dash patterns, built from a dash array and a phase. Any operand count
 * passes validation. Execution flattens the operands into one float array whose last entry is the
 * phase and passes it to context.ld().lc().lI, and lI(int) wraps the instance in a SetDash.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l4f;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ly;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.operators.SetDash;

/**
 * Class represents operator <b>d</b>
 *
 */
public class lu extends l0h {
    public lu() {
        super("d", false);
    }

    /**
     * Create <b>d</b> command
     *
     * @param dashArray  dash array
     * @param dashPhase  dash phase
     * @param document   pdf document
     */
    public lu(double[] dashArray, double dashPhase, com.belvovio.signature.internal.c.a.pd.internal.l7k.l0h document) {
        this();

        // The dash array operand is built through the document-taking overload of l8v.lf.lI,
        // unlike the phase, which is a plain number.
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("DashArray", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(document, dashArray)));
        lI(new com.belvovio.signature.internal.c.a.pd.internal.l4n.lf("DashPhase", com.belvovio.signature.internal.c.a.pd.internal.l8v.lf.lI(dashPhase)));
    }

    @Override
    protected boolean lI() {
        return true;
    }

    @Override
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.l4j.ld context) {
        float[] result;

        // With more than two operands each one is read as a number in order, so the last operand
        // lands in the phase position unchanged.
        if (lt() > 2) {
            result = new float[lt()];

            for (int i = 0; i < lt(); i++) {
                result[i] = lf(i).ld().l6if().lh();
            }
        } else {
            com.belvovio.signature.internal.c.a.pd.internal.l7k.lb dashArrayObject = (com.belvovio.signature.internal.c.a.pd.internal.l7k.lb) lf(0).ld();
            ly dashPhaseObject = (ly) lf(1).ld();

            l0t<Float> array = new l0t<Float>();

            for (com.belvovio.signature.internal.c.a.pd.internal.l7k.l0t item : dashArrayObject) {
                array.addItem(item.l6if().lh());
            }

            // A one-entry dash array is doubled, so [3] with phase 0 gives {3, 3, 0}.
            if (array.size() == 1) {
                array.addItem(array.get_Item(0));
            }

            // The extra slot holds the phase, so an empty dash array with phase 5 gives {5}.
            result = new float[array.size() + 1]; // includes phase

            for (int i = 0; i < array.size(); i++) {
                result[i] = array.get_Item(i).floatValue();
            }

            result[result.length - 1] = dashPhaseObject.lh();
        }

        context.ld().lc().lI(result);
    }

    @Override
    public Operator lI(int operatorCode) {
        return new SetDash(operatorCode, this);
    }
}
