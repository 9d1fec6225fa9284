/*
 * Represents the Tm command, which sets the text matrix from six numbers named a through f.
 * Execute reads them back by position and hands them to the context's setTextMatrix in that same
 * order. The six-argument constructor adds them in order a to f, which is the order execute
 * depends on. A command built with the no-argument constructor needs all six added the same way
 * before canRun reports true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textposition;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextMatrix;

public class TextMatrixOperator extends CommandBase {

    public TextMatrixOperator() {
        super("Tm", false);
    }

    public TextMatrixOperator(double a, double b, double c, double d, double e, double f) {
        this();
        addParameter(new CommandParameter("a", PdfObjectFactory.createNumber(a)));
        addParameter(new CommandParameter("b", PdfObjectFactory.createNumber(b)));
        addParameter(new CommandParameter("c", PdfObjectFactory.createNumber(c)));
        addParameter(new CommandParameter("d", PdfObjectFactory.createNumber(d)));
        addParameter(new CommandParameter("e", PdfObjectFactory.createNumber(e)));
        addParameter(new CommandParameter("f", PdfObjectFactory.createNumber(f)));
    }

    @Override
    protected boolean canRun() {
        // Any count other than six is rejected, because execute reads indices 0 through 5
        // directly. With only five parameters it would throw ArrayIndexOutOfBoundsException.
        return getParameterCount() == 6;
    }

    /**
     * setTextMatrix Tm
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        float[] values = new float[getParameterCount()];
        for (int index = 0; index < getParameterCount(); ++index) {
            // Each value is stored as a float, so a double such as 0.1 reaches setTextMatrix with
            // only float precision.
            values[index] = ((PdfNumber) getParameterAt(index).getValue()).floatValue();
        }
        float a = values[0];
        float b = values[1];
        float c = values[2];
        float d = values[3];
        float e = values[4];
        float f = values[5];
        apsHandle.getContext().setTextMatrix(a, b, c, d, e, f);
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        return new SetTextMatrix(categoryUniqueId, this);
    }
}
