/*
 * Handles the sc operator by building a fill color in the color space already recorded in the
 * context's color state. It does not change that space: applyColor reads it, builds a color from
 * the operands with it and passes both to the fill path. createOperator wraps this handler in a
 * SetColor at the given offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.operators.SetColor;
import com.belvovio.signature.internal.colorspace.ColorConverter;

/**
 * the sc operator sets the color to use for nonstroking operations.
 */
public class SetNonStrokeColorOperator extends ColorOperatorBase {

    /**
     * the sc operator sets the color to use for nonstroking operations.
     */
    public SetNonStrokeColorOperator() {
        super("sc");
    }

    public SetNonStrokeColorOperator(GenericList2<PdfObject> operands) {
        super(operands, "sc");
    }

    public SetNonStrokeColorOperator(double[] operands) {
        super(operands, "sc");
    }

    @Override
    protected void applyColor(ApsHandle data) {
        ColorConverter colorSpace = data.getContext().getColorState().getColorSpace();
        // The space is read once and passed to both createColor and applyFillColor, so the color
        // is built and applied in the same space. After an RG operator, this is the space RG
        // stored.
        applyFillColor(createColor(data.getOperands(), colorSpace), colorSpace, data);
    }

    @Override
    public Operator createOperator(int offset) {
        return new SetColor(offset, this);
    }
}
