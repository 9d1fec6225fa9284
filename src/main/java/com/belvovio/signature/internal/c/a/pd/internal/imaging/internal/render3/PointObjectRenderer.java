/*
 * Handles a PointObject record. In immediate mode the target draws the point. In deferred mode the
 * point, converted to its float form, becomes the graphics state's current position through
 * moveTo. Other record types end in an ArgumentException that names this renderer and the record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PointObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

/**
 * Point object renderer
 */
public class PointObjectRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        PointObject pointObject = TypeHelper.asType(record, PointObject.class);
        if (pointObject == null) {
            // A null from asType is treated as an unsupported record.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            if (immediate) {
                // Immediate mode marks the single point on the target.
                target.drawPoint(pointObject.getPoint());
            } else {
                // Deferred mode draws nothing here; it only moves the current position, so later
                // path records in the same state can start from this point.
                target.getContext().getGraphicsState().moveTo(Point2.to_PointF(pointObject.getPoint()));
            }

        }
    }
}
