/*
 * Renders a path point record: in point-only mode it draws the single point on the target;
 * otherwise it adds a line segment to that point on the shape drawer and then makes the same point
 * the drawer's current point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.records.PathPointRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class PathPointRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase recordBase, boolean pointOnly, RenderTarget context) {
        // Any record that is not a PathPointRecord makes tryCast return null, and the check below
        // reports it as an ArgumentException naming this renderer and the record's type.
        PathPointRecord recordFirstPoint = TypeHelper.tryCast(recordBase, PathPointRecord.class);
        if (recordFirstPoint == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't render object ", TypeNameProvider.typeOf(recordBase).getName()}));
        }
        if (pointOnly) {
            context.drawPoint(recordFirstPoint.getPoint());
            return;
        }

        // The segment is added before the current point is updated, so while addLineSegment runs
        // the drawer's current point is still whatever it was before this record.
        ShapeDrawer drawer = context.getShapeDrawer();
        Point2 point = recordFirstPoint.getPoint();
        // The container comes from the drawer's own context, and the point is converted to PointF
        // separately for the segment and for the current point.
        drawer.addLineSegment(drawer.getContext().getContainer(), Point2.to_PointF(point));
        drawer.setCurrentPoint(Point2.to_PointF(point));
    }
}
