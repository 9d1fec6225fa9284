// Stand-in for the embedded presentation engine's gradient stop collection (internal.slides): the a:gs
// stops of a DrawingML gradient fill.
package com.belvovio.signature.internal.slides;

import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientStop;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientStopList;

/** The colour stops of a gradient. */
public class GradientStopCollection {
    private final FillFormat fill;

    GradientStopCollection(FillFormat fill) {
        this.fill = fill;
    }

    /** Adds a stop of the colour at the position given, from 0 (start) to 1 (end). */
    public void add(float position, java.awt.Color color) {
        CTGradientFillProperties grad = fill.gradFill();
        CTGradientStopList list = grad.isSetGsLst() ? grad.getGsLst() : grad.addNewGsLst();
        CTGradientStop stop = list.addNewGs();
        stop.setPos(Integer.valueOf(Math.round(Math.max(0f, Math.min(1f, position)) * 100000f)));
        ColorFormat.writeColor(stop, color);
    }
}
