/*
 * Represents the Tz command. It holds one numeric parameter named Scale and, when executed, passes
 * it as a double to the text state's setHorizontalScaling. The value is forwarded as given, with
 * no conversion in this class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetHorizontalTextScaling;

public class HorizontalScalingOperator extends CommandBase {

    public HorizontalScalingOperator() {
        // Starts with no parameters, so canRun stays false until one is added.
        super("Tz", false);
    }

    public HorizontalScalingOperator(double scale) {
        this();
        addParameter(new CommandParameter("Scale", PdfObjectFactory.createNumber(scale)));
    }

    @Override
    protected boolean canRun() {
        return getParameterCount() == 1;
    }

    /**
     * setHorizontalScaling Tz
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        // Reads index 0 only. A value that is not a PdfNumber throws ClassCastException here.
        PdfNumber scale = (PdfNumber) getParameterAt(0).getValue();
        apsHandle.getContext().getTextState().setHorizontalScaling(scale.doubleValue());
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        // Pairs the caller's category id with this command in a new SetHorizontalTextScaling
        // object.
        return new SetHorizontalTextScaling(categoryUniqueId, this);
    }
}
