/*
 * Turns a PathPointList into drawable nodes: stroked polylines built from runs of points, plus one
 * closed, filled outline that traces the points. Each point's flags decide how the following point
 * is handled, so the flag read after one iteration steers the next. Polylines use the context pen
 * and the outline uses the context brush, and each node is added to the context as it is built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PathPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PathPointList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class PathBuilderAction extends ActionCommand {

    public PathBuilderAction(PathPointList command) {
        super(command);
    }

    @Override
    protected void apply() {
        PathPointList pointList = TypeConverter.cast(getCommand(), PathPointList.class);
        // Holds the last point reached through a flag 2 or 3 step, starting as the first point; it
        // is re-emitted into the segments ahead of the new point.
        FloatPoint prevPoint1 = new FloatPoint();
        GenericList<FloatPoint> lineSegment = new GenericList<>();
        GenericList<FloatPoint> pageSegments = new GenericList<>();

        // The list must hold at least one point, because element 0 is read unconditionally.
        PathPoint pathPoint = pointList.getPoints()[0];
        int pointFlag = pathPoint.getFlags();

        lineSegment.addItem(pathPoint.getLocation().copy());
        pageSegments.addItem(pathPoint.getLocation().copy());
        pathPoint.getLocation().copyTo(prevPoint1);

        for (int i = 1; i < pointList.getPoints().length; i++) {

            boolean isFinalizeLinePath = false;
            pathPoint = pointList.getPoints()[i];

            // Switches on the previous point's flag. 0 ends the current line run and only extends
            // the outline; 1 extends both. 2 ends the run and adds the remembered point plus the
            // new one to the outline. 3 does the same and also appends the remembered point to the
            // run before it closes. Any other flag adds nothing.
            switch (pointFlag) {
                case 0:
                    isFinalizeLinePath = true;
                    pageSegments.addItem(pathPoint.getLocation().copy());
                    break;
                case 1:
                    lineSegment.addItem(pathPoint.getLocation().copy());
                    pageSegments.addItem(pathPoint.getLocation().copy());
                    break;
                case 2:
                    isFinalizeLinePath = true;
                    pageSegments.addItem(prevPoint1.copy());
                    pageSegments.addItem(pathPoint.getLocation().copy());
                    pathPoint.getLocation().copyTo(prevPoint1);
                    break;
                case 3:
                    isFinalizeLinePath = true;
                    lineSegment.addItem(prevPoint1.copy());
                    pageSegments.addItem(prevPoint1.copy());
                    pageSegments.addItem(pathPoint.getLocation().copy());
                    pathPoint.getLocation().copyTo(prevPoint1);
                    break;
            }

            pointFlag = pathPoint.getFlags();

            // A run is emitted as an open polyline only if it has at least two points, then
            // restarts from the current point. For points A, B, C, D with flags 1, 1, 0, the run
            // A-B-C is emitted when D arrives and a new run starts at D.
            if (isFinalizeLinePath && lineSegment.size() > 1) {
                FloatPoint[] points = (FloatPoint[]) ArrayHelper.toArray(ArrayHelper.newArray(TypeConverter.toType(FloatPoint.class), lineSegment.size()));
                lineSegment.copyTo(points);
                ApsPath path = ApsPath.fromPoints(points, false);
                path.setPen(getContext().getPen());
                getContext().addChild((ApsNode) path);

                lineSegment.clear();
                lineSegment.addItem(pathPoint.getLocation().copy());
            }
        }

        // If the last point's flag is 0 or 3, the remaining run is emitted as a closed path.
        if (pointFlag == 0 || pointFlag == 3) {
            FloatPoint[] points = (FloatPoint[]) ArrayHelper.toArray(ArrayHelper.newArray(TypeConverter.toType(FloatPoint.class), lineSegment.size()));
            lineSegment.copyTo(points);
            ApsPath path = ApsPath.fromPoints(points, true);
            path.setPen(getContext().getPen());
            getContext().addChild((ApsNode) path);
        }

        // The remembered point ends the outline, which becomes one closed path with the brush set
        // and no pen.
        pageSegments.addItem(prevPoint1.copy());

        FloatPoint[] points = (FloatPoint[]) ArrayHelper.toArray(ArrayHelper.newArray(TypeConverter.toType(FloatPoint.class), pageSegments.size()));
        pageSegments.copyTo(points);
        ApsPath path = ApsPath.fromPoints(points, true);
        path.setBrush(getContext().getBrush());
        getContext().addChild((ApsNode) path);
    }
}
