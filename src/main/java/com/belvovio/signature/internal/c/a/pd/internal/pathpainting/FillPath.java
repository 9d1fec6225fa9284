/*
 * Handles the f fill operator, and through the protected constructor other operator names that
 * share this behavior. It fills the current path using the state's even-odd flag, marks the path
 * painted, and then ends the path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pathpainting;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.Fill;

public class FillPath extends CommandBase {
    public FillPath() {
        super("f", false);
    }

    protected FillPath(String name) {
        super(name, false);
    }

    @Override
    protected void process(ApsHandle aps) {
        // Hidden content is neither filled nor marked painted, but endPath still runs whatever the
        // visibility.
        if (aps.getContentState().isVisible()) {
            boolean evenOdd = aps.isEvenOddFill();
            aps.getPresenter().fillPath(evenOdd);
            aps.getPathState().setPainted(true);
        }

        aps.getPresenter().endPath();
    }

    @Override
    public Operator createOperator(int operator) {
        return new Fill(operator, this);
    }
}
