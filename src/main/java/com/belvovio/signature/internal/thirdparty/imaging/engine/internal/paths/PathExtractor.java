/*
 * Records every element that PathEmitter emits for a GraphicsPath as a PathItem in a new
 * GraphicsPath2, through the static extract. Each drawing call also moves the shared current
 * point, and lineTo2 checks that point to drop zero-length lines.
 */
package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.gradient.GraphicsPath;

/// <summary>
/// Collects the emitted path elements into a GraphicsPath2
/// </summary>
public class PathExtractor implements PathSink {

    /**
     * The point object never changes, only its coordinates do, and moveTo, lineTo, quadTo and
     * curveTo update them.
     */
    public final PointF2 current;
    /**
     * Items are only appended, in the order they are emitted; getPath returns this same list, not
     * a copy.
     */
    private final GraphicsPath2 path;

    public PathExtractor() {
        path = new GraphicsPath2();
        current = new PointF2();
    }

    public GraphicsPath2 getPath() {
        return path;
    }

    @Override
    public void moveTo(float x, float y) {
        PathItem item = PathItem.moveTo(x, y);
        path.addLast(item);

        current.setX(x);
        current.setY(y);
    }


    /**
     * A line ending within 0.000001 of the current point, as judged by GeometryUtil.isNear, adds
     * no item and leaves current unchanged. moveTo, quadTo2 and curveTo2 are never skipped.
     */
    @Override
    public void lineTo2(float x, float y) {
        // skip lines that do not leave the current point
        if (GeometryUtil.isNear(current, new PointF2(x, y), 0.000001f)) {
            return;
        }

        PathItem item = PathItem.lineTo(x, y);
        path.addLast(item);

        current.setX(x);
        current.setY(y);
    }

    @Override
    public void quadTo2(float cx, float cy, float x, float y) {
        PathItem item = PathItem.quadTo(cx, cy, x, y);
        path.addLast(item);

        current.setX(x);
        current.setY(y);
    }

    @Override
    public void curveTo2(float x1, float y1, float x2, float y2, float x, float y) {
        PathItem item = PathItem.curveTo(x1, y1, x2, y2, x, y);
        path.addLast(item);

        current.setX(x);
        current.setY(y);
    }

    /**
     * Close does not move current, so a line after it is compared against the last end point
     * rather than the subpath start.
     */
    @Override
    public void closePath2() {
        PathItem item = PathItem.close();
        path.addLast(item);
    }

    @Override
    public void finish3() {

    }

    /**
     * Each call uses a new extractor, so nothing carries over from one path to the next.
     */
    public static GraphicsPath2 extract(GraphicsPath graphicsPath) {
        PathExtractor extractor = new PathExtractor();
        PathEmitter.emitShape(graphicsPath, extractor);
        return extractor.getPath();
    }
}
