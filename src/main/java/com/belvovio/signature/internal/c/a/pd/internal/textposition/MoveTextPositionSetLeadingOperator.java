/*
 * Represents the TD command, which sets the text leading and moves the text position in one step.
 * Execute reads two numbers by position and stores the negated y offset as the leading in the
 * context's text state. It then applies the same offsets through moveText. For example, TD 0 -14
 * leaves a leading of 14 and moves the position by (0, -14).
 */
package com.belvovio.signature.internal.c.a.pd.internal.textposition;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTextPositionSetLeading;

public class MoveTextPositionSetLeadingOperator extends CommandBase {

    public MoveTextPositionSetLeadingOperator() {
        super("TD", false);
    }

    public MoveTextPositionSetLeadingOperator(double x, double y) {
        this();
        addParameter(new CommandParameter("x", PdfObjectFactory.createNumber(x)));
        addParameter(new CommandParameter("y", PdfObjectFactory.createNumber(y)));
    }

    @Override
    protected boolean canRun() {
        // Only exactly two parameters are accepted; with one, reading values[1] would index past
        // the array.
        return getParameterCount() == 2;
    }

    /**
     * moveTextSetLeading TD
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        float[] values = new float[getParameterCount()];
        for (int index = 0; index < getParameterCount(); ++index) {
            values[index] = ((PdfNumber) getParameterAt(index).getValue()).floatValue();
        }
        float tx = values[0];
        float ty = values[1];
        // The leading is set before the move. Negating ty turns a downward offset such as -14 into
        // a positive leading of 14.
        apsHandle.getContext().getTextState().setTextLeading(-ty);
        apsHandle.getContext().moveText(tx, ty);
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        return new MoveTextPositionSetLeading(categoryUniqueId, this);
    }
}
