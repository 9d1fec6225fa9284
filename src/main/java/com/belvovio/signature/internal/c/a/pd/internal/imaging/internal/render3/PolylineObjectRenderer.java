/*
 * Handles a PolylineObject record holding a flat array of Point2. Immediate mode draws each vertex
 * as a separate point on the target. Deferred mode builds one path from the array with
 * PathPointUtils.buildPath and adds it to the context through addPath, where the nested-path
 * renderer wraps its result for addPathData instead. Other record types raise an
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PolylineObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathPointUtils;

/**
 * Polyline object renderer
 */
public class PolylineObjectRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        PolylineObject polylineObject = TypeHelper.asType(record, PolylineObject.class);
        if (polylineObject == null) {
            // The exception text names this renderer and the rejected record's type.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            Point2[] pointArr =  polylineObject.getPoints();
            if (immediate) {
                // Vertices go out in array order as separate points: for [p0, p1, p2] the target
                // gets drawPoint three times, and no segments join them on this branch.
                for(int i = 0; i < pointArr.length; ++i) {
                    target.drawPoint(pointArr[i]);
                }
            } else {
                // The flat array is handed to buildPath and the resulting path is added directly,
                // without a PathDataWrapper.
                target.getContext().addPath(PathPointUtils.buildPath(pointArr));
            }

        }
    }
}
