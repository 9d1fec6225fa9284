/*
 * Represents the Tw command. It holds one numeric parameter named space and, when executed, writes
 * it as a double to the word spacing of the context's text state. The value is passed through
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetWordSpacing;

public class WordSpacingOperator extends CommandBase {

    public WordSpacingOperator() {
        // Starts with no parameters, so canRun stays false until the spacing is added.
        super("Tw", false);
    }

    public WordSpacingOperator(double space) {
        this();
        addParameter(new CommandParameter("space", PdfObjectFactory.createNumber(space)));
    }

    @Override
    protected boolean canRun() {
        return getParameterCount() == 1;
    }

    /**
     * setWordSpacing Tw
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        PdfNumber wordSpacing = (PdfNumber) getParameterAt(0).getValue();
        // Only the first parameter is used, and canRun accepts exactly one. A value that is not a
        // PdfNumber throws ClassCastException.
        apsHandle.getContext().getTextState().setWordSpacing(wordSpacing.doubleValue());
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        // Pairs the caller's category id with this command in a new SetWordSpacing object.
        return new SetWordSpacing(categoryUniqueId, this);
    }
}
