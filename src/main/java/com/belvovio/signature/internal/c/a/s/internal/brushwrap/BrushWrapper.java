/*
 * Maps a point through a path-gradient brush's wrap mode. The constructor records the bounding box
 * of the brush path, keeps the given transform and its inverse, and picks a tiling strategy from
 * the wrap mode. applyWrap takes a point back through the inverse, lets the strategy fold it into
 * the bounds, and maps the result forward again with the same transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.brushwrap;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.graphics.GeometryUtil;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;

import java.awt.geom.Rectangle2D;

public class BrushWrapper {
    private RectangleF2 bounds;
    private Matrix2 transform;
    private Matrix2 inverseTransform;
    /**
     * Null for wrap mode 4, in which case applyWrap returns its argument as is.
     */
    private PointTransform wrapper;

    public BrushWrapper(PathGradientBrush2 brush, Matrix2 transform) {

        // Bounds are the brush path's bounding box, narrowed from double to float.
        Rectangle2D rectangle2D = brush.clonePath().getBounds2D();
        this.bounds = new RectangleF2((float) rectangle2D.getX(), (float) rectangle2D.getY(), (float) rectangle2D.getWidth(), (float) rectangle2D.getHeight());

        this.transform = transform;
        // The inverse is taken on the result of copy() because transform is still needed for the
        // forward step. The stored transform is the caller's reference, while the inverse is
        // computed once, here.
        inverseTransform = transform.copy();
        inverseTransform.invert();
        wrapper = createWrapper(brush);
    }

    public PointF2 applyWrap(PointF2 point) {
        if (wrapper == null) {
            return point;
        }
        // Wrapping is done in the path's own coordinate space, which is where the bounds were
        // measured.
        PointF2 unmappedPoint = GeometryUtil.transformPoint(point, inverseTransform);
        PointF2 wrappedPoint = new PointF2();
        wrapper.transform(unmappedPoint, wrappedPoint);
        return GeometryUtil.transformPoint(wrappedPoint, transform);
    }

    private PointTransform createWrapper(PathGradientBrush2 brush) {
        switch (brush.getWrapMode()) {
            case 0: // Tile
                return new TileBrush(bounds);
            case 1: // TileFlipX
                return new MirroredTileBrush(bounds, true, false);
            case 2: // TileFlipY
                return new MirroredTileBrush(bounds, false, true);
            case 3: // TileFlipXY
                return new MirroredTileBrush(bounds, true, true);
            case 4: // Clamp
                return null;
            default:
                // Any wrap mode outside 0 to 4 makes the constructor fail, because the constructor
                // calls createWrapper.
                throw new ArgumentOutOfRangeException("brush.WrapMode");
        }
    }
}
