/*
 * Contract for turning a path item list into a Result. The Result carries the rewritten items, an
 * optional fill/stroke path, an end point and a tangent direction.
 */
package com.belvovio.signature.internal.imaging.codec.engine.graphics.linecaps;

import com.belvovio.signature.internal.imaging.codec.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.path.PathItemList;

public interface PathExecutor {
    Result execute(PathItemList pathList);

    class Result {
        public PathItemList items;
        public FillStrokePath fillStroke;
        public PointF2 endPoint;
        public PointF2 tangent;
    }
}
