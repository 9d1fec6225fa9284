/*
 * Moves the current drawing position to a record's offset and issues moveTo there. The offset is
 * taken as absolute or as relative to the current path's point, depending on the record. The
 * current point is stored on the path before moveTo, so later relative records and handlers start
 * from the new position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.records.OffsetTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class OffsetHandler extends ElementVisitor {
    /**
     * Visits the element.
     * 
     * @param data
     *            The data to process.
     * @param element
     *            The element to process.
     */
    @Override
    protected void visitRecord(DrawingState data, FormulaDefinition element) {
        OffsetTarget recordNode = TypeHelper.<OffsetTarget>cast(element, OffsetTarget.class);
        if (recordNode == null) {
            return;
        }

        PointF2 location = recordNode.getOffset();
        // A relative offset is added to the current point. An offset of (5, -2) from (100, 40)
        // gives (105, 38).
        if (!recordNode.isAbsolute()) {
            location.setX((location.getX() + data.getLayer().getCurrentPath()
                    .getCurrentPoint().getX()));
            location.setY((location.getY() + data.getLayer().getCurrentPath()
                    .getCurrentPoint().getY()));
        }
        // This is updated before moveTo so the path's current point and the move target always
        // match when the method returns.
        data.getLayer().getCurrentPath().setCurrentPoint(location);
        data.getLayer().moveTo(location);
    }

    public OffsetHandler() {
        super();
    }
}
