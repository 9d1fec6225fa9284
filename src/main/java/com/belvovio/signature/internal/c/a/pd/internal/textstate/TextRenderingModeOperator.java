/*
 * Represents the Tr command. It holds one numeric parameter named RenderingMode and, on execution,
 * passes it as an int to the text state's setTextRenderingMode. The constructor takes an int, and
 * execute reads the value back through intValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetTextRenderingMode;

public class TextRenderingModeOperator extends CommandBase {

    public TextRenderingModeOperator() {
        super("Tr", false);
    }

    public TextRenderingModeOperator(int renderingMode) {
        this();
        addParameter(new CommandParameter("RenderingMode", PdfObjectFactory.createNumber(renderingMode)));
    }

    @Override
    protected boolean canRun() {
        // Exactly one parameter is accepted; any extra or missing parameter keeps the command from
        // running.
        return getParameterCount() == 1;
    }

    /**
     * setTextRenderingMode Tr
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        PdfNumber renderingMode = (PdfNumber) getParameterAt(0).getValue();
        // No range check is made here, so any integer value reaches setTextRenderingMode.
        apsHandle.getContext().getTextState().setTextRenderingMode(renderingMode.intValue());
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        // Pairs the caller's category id with this command in a new SetTextRenderingMode object.
        return new SetTextRenderingMode(categoryUniqueId, this);
    }
}
