/*
 * Turns a style index into a line format: zero gives a new default LineFormat2, and any other
 * value takes a line style from the context's pattern and paints it with this step's color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance2;

import com.belvovio.signature.internal.c.a.pd.internal.appearance.brush.ShadingContext;
import com.belvovio.signature.internal.c.a.pd.internal.line.LineFormat;
import com.belvovio.signature.internal.c.a.pd.internal.line.LineFormat2;

public class ChainStep extends Effect {
    private int index;

    public LineFormat createStep(ShadingContext shadingContext) {
        if (getIndex() == 0)
            return new LineFormat2();
        else {
            // the index is one-based, zero means no style
            LineFormat2 stroke = shadingContext.getPattern().getLineStyle(getIndex() - 1);
            // The paint is set on the object that getLineStyle returned, so that object carries
            // this step's color afterwards.
            stroke.setPaint(getColor());
            return stroke;
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }
}
