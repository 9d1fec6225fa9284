/*
 * Represents the Td command, which moves the text position by two numeric offsets. When executed
 * it reads the two parameters by position and passes them as a translation to the context's
 * moveText. The two-argument constructor adds x before y, and execute relies on that order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textposition;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTextPosition;

public class MoveTextPositionOperator extends CommandBase {

    /**
     * Registers the name Td with no parameters, so canRun reports false until two are added.
     */
    public MoveTextPositionOperator() {
        super("Td", false);
    }

    public MoveTextPositionOperator(double x, double y) {
        this();
        addParameter(new CommandParameter("x", PdfObjectFactory.createNumber(x)));
        addParameter(new CommandParameter("y", PdfObjectFactory.createNumber(y)));
    }

    @Override
    protected boolean canRun() {
        return getParameterCount() == 2;
    }

    /**
     * moveText Td
     */
    @Override
    protected void execute(ApsHandle context) {
        float[] values = new float[getParameterCount()];
        for (int index = 0; index < getParameterCount(); ++index) {
            // Any parameter whose value is not a PdfNumber fails this cast with
            // ClassCastException.
            values[index] = ((PdfNumber) getParameterAt(index).getValue()).floatValue();
        }
        float tx = values[0];
        float ty = values[1];
        context.getContext().moveText(tx, ty);
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        // Pairs the caller's category id with this command in a new MoveTextPosition object.
        return new MoveTextPosition(categoryUniqueId, this);
    }
}
