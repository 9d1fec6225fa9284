/*
 * Handles the RG operator, which sets the stroke color. Before building the color it replaces the
 * color space in the context's color state, so the operands are read as three components in that
 * new space. The operator runs only when it holds exactly three parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;
import com.belvovio.signature.internal.colorspace.ColorConverter;

public class SetStrokeRgbColorOperator extends ColorOperatorBase {

    public SetStrokeRgbColorOperator() {
        super("RG");
    }

    /**
     * Calls the no-argument constructor first so the name RG is set, then adds R, G and B as
     * real-valued parameters in that order.
     */
    public SetStrokeRgbColorOperator(double r, double g, double b) {
        this();
        addParameter(new CommandParameter("R", PdfObjectFactory.createReal(r)));
        addParameter(new CommandParameter("G", PdfObjectFactory.createReal(g)));
        addParameter(new CommandParameter("B", PdfObjectFactory.createReal(b)));
    }

    @Override
    protected boolean canRun() {
        // The r, g, b constructor adds exactly three parameters, so that form always passes this
        // check. The no-argument form passes only once three parameters have been added some other
        // way.
        return getParameterCount() == 3;
    }

    @Override
    protected void applyColor(ApsHandle data) {
        // the RG operator always switches to the RGB device color space
        ColorConverter colorSpace = PdfObjectFactory.createColorSpace(2);
        // The space is stored before the color is built. Any later operator that reads the color
        // state, such as sc, then works in this space too.
        data.getContext().getColorState().setColorSpace(colorSpace);
        applyStrokeColor(createColor(data.getOperands(), colorSpace), colorSpace, data);
    }

    @Override
    public Operator createOperator(int offset) {
        return new SetRGBColorStroke(offset, this);
    }
}
