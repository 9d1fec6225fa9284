/*
 * Represents the TL command. It holds one numeric parameter named Leading and writes it as the
 * text leading of the context's text state when executed. A command can start empty, or from a
 * double or an existing PdfNumber. Both of the latter end up storing a factory-made number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextLeading;

public class TextLeadingOperator extends CommandBase {

    public TextLeadingOperator() {
        super("TL", false);
    }

    /**
     * Unwraps the number and delegates to the double constructor, so the stored parameter comes
     * from the factory rather than being the argument itself. A null argument throws
     * NullPointerException here.
     */
    public TextLeadingOperator(PdfNumber leading) {
        this(leading.doubleValue());
    }

    public TextLeadingOperator(double leading) {
        this();
        addParameter(new CommandParameter("Leading", PdfObjectFactory.createNumber(leading)));
    }

    @Override
    protected boolean canRun() {
        return getParameterCount() == 1;
    }

    /**
     * setTextLeading TL
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        PdfNumber leading = (PdfNumber) getParameterAt(0).getValue();
        // The value is written as a double, with no sign change; compare TD, which stores the
        // negated y offset.
        apsHandle.getContext().getTextState().setTextLeading(leading.doubleValue());
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        return new SetTextLeading(categoryUniqueId, this);
    }
}
