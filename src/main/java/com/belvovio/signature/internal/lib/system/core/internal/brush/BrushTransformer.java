/*
 * Maps a point into the region a path gradient brush covers, according to the brush's wrap mode.
 * The constructor takes the path's bounding box as the tile and picks a TileWrapMapper or
 * FlipWrapMapper for it. mapPoint moves the point into brush space with the inverse transform,
 * wraps it there, and maps the wrapped point back with the forward transform.
 */
package com.belvovio.signature.internal.lib.system.core.internal.brush;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;

import java.awt.geom.Rectangle2D;

public class BrushTransformer {

    private RectangleF2 bounds;
    private AffineMatrix sourceTransform;
    private AffineMatrix inverseTransform;
    private PointTransform wrapper;

    public BrushTransformer(PathGradientBrush2 brush, AffineMatrix transform) {
        Rectangle2D layoutRect = brush.getPath().getBounds2D();
        this.bounds = new RectangleF2((float) layoutRect.getX(), (float) layoutRect.getY(), (float) layoutRect.getWidth(), (float) layoutRect.getHeight());
        this.sourceTransform = transform;
        this.inverseTransform = transform.copy();
        this.inverseTransform.invert();
        // Must come after bounds is set, since each mapper copies bounds in its constructor.
        this.wrapper = createWrapper(brush);
    }

    public PointF2 mapPoint(PointF2 p) {
        PointF2 t;
        // Clamp mode leaves no wrapper, and the same PointF2 instance is returned unchanged.
        if (wrapper == null)
            t = p;
        else {
            t = GeometryUtil.transformPoint(p, inverseTransform);
            PointF2 trgPoint = new PointF2();
            wrapper.transform(t, trgPoint);
            t = GeometryUtil.transformPoint(trgPoint, sourceTransform);
        }
        return t;
    }

    private PointTransform createWrapper(PathGradientBrush2 brush) {
        // Wrap modes 0 to 4 are accepted; any other value throws ArgumentOutOfRangeException2.
        switch (brush.getWrapMode()) {
            case 0: //Tile = 0, 	Specifies that tiling occurs without flipping. 
                return new TileWrapMapper(bounds);
            case 1: //TileFlipX = 1, Specifies that tiling occurs with a horizontal flip.
                return new FlipWrapMapper(bounds, true, false);
            case 2: //TileFlipY = 2, Specifies that tiling occurs with a vertical flip. 
                return new FlipWrapMapper(bounds, false, true);
            case 3: //TileFlipXY = 3,	Specifies that tiling occurs with a horizontal and vertical flip. 
                return new FlipWrapMapper(bounds, true, true);
            case 4: //Clamp = 4, Specifies that tiling does not occur. 
                return null;
            default:
                throw new ArgumentOutOfRangeException2("brush.WrapMode");
        }
    }
}
