/*
 * Represents the Ts command. It holds one numeric parameter named Rise and, when executed, writes
 * it as a double to the text rise of the context's text state. The value is passed through without
 * scaling or sign change.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextRise;

public class TextRiseOperator extends CommandBase {

    /**
     * Starts with no parameters, so canRun reports false until the rise is added.
     */
    public TextRiseOperator() {
        super("Ts", false);
    }

    public TextRiseOperator(double rise) {
        this();
        addParameter(new CommandParameter("Rise", PdfObjectFactory.createNumber(rise)));
    }

    @Override
    protected boolean canRun() {
        return getParameterCount() == 1;
    }

    /**
     * setTextRise Ts
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        PdfNumber rise = (PdfNumber) getParameterAt(0).getValue();
        // Reads only index 0. A non-number parameter fails the cast above with ClassCastException.
        apsHandle.getContext().getTextState().setTextRise(rise.doubleValue());
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        // Pairs the caller's category id with this command in a new SetTextRise object.
        return new SetTextRise(categoryUniqueId, this);
    }
}
