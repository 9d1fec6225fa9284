/*
 * Renders a polyline record: in point-only mode each of its points is drawn separately on the
 * target; otherwise the whole point list is converted to PointF values and passed to the shape
 * drawer as one polyline.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathPointUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.records.PolylineRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class PolylineRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase recordBase, boolean pointOnly, RenderTarget context) {
        PolylineRecord recordPointsShort = TypeHelper.tryCast(recordBase, PolylineRecord.class);
        if (recordPointsShort == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't render object ", TypeNameProvider.typeOf(recordBase).getName()}));
        }

        // The points are read once and used by both branches; an empty array draws nothing in
        // point-only mode and is still converted and passed to addPolyline otherwise.
        Point2[] points = recordPointsShort.getPoints();
        if (pointOnly) {
            // drawPoint takes the Point2 values as they are, while the polyline branch converts
            // them with PathPointUtils first.
            for (int i = 0; i < points.length; i++) {
                context.drawPoint(points[i]);
            }
            return;
        }

        context.getShapeDrawer().addPolyline(PathPointUtils.toPointFArray(points));
    }
}
