/*
 * Draws a stream object's data as an image filling the frame bounds stored in state, which
 * BoundedShapeBase sets with setFrameBounds. Nodes without data draw nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ShapeRectHandler extends ElementVisitor {
    @Override
    protected void visitRecord(DrawingState state, FormulaDefinition element) {
        StreamObject streamObject = TypeHelper.cast(element, StreamObject.class);

        if (streamObject == null) {
            return;
        }

        if (streamObject.getData() != null) {
            // Rebuilt from its location and size, so drawImage gets a new RectangleF2 rather than
            // the instance held in state.
            RectangleF2 rect = state.getFrameBounds();
            PointF2 loc = rect.getLocation();
            rect = new RectangleF2(loc, rect.getSize());
            state.getLayer().drawImage(rect, streamObject.getData());
        }
    }
}
