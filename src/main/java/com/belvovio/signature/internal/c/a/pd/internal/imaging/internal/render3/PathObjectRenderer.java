/*
 * Handles a PathObject record whose points are a two-dimensional array of Point2. In immediate
 * mode every point of every inner array is sent to the target one by one. In deferred mode the
 * whole array is turned into one path by PathPointUtils.buildPath, wrapped in PathDataWrapper and
 * added to the context. Other record types raise an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PathObject;
import com.belvovio.signature.internal.imaging.internal.typemap.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathDataWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.PathPointUtils;

/**
 * Path object renderer
 */
public class PathObjectRenderer extends ObjectRenderer {

    @Override
    public void render(RecordBase record, boolean immediate, RenderTarget target) {
        PathObject pathObject = TypeHelper.asType(record, PathObject.class);
        if (pathObject == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), " don't render object ", TypeNameProvider.getType(record).getTypeName()}));
        } else {
            // The outer array groups the points, and each inner array holds the points of one
            // group; an empty outer array draws or builds from nothing.
            Point2[][] points = pathObject.getPoints();
            if (immediate) {
                // Points are drawn group by group in array order. For [[a, b], [c]] the target
                // receives a, b, then c, as separate points with no lines between them.
                for(int i = 0; i < points.length; ++i) {
                    for(int j = 0; j < points[i].length; ++j) {
                        target.drawPoint(points[i][j]);
                    }
                }
            } else {
                // The full nested array goes to buildPath at once, so the grouping survives into
                // the path instead of being flattened as on the immediate branch.
                target.getContext().addPathData(new PathDataWrapper(PathPointUtils.buildPath(points)));
            }

        }
    }
}
