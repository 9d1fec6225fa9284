/*
 * A node that renders one step of a tiled fill for a float value. It rebuilds its
 * ShapePathBuilder2 path, paints the parent image or white as a base, fills the path and draws its
 * own raster fill on top. The path anchors are fixed at construction: centred in the given size,
 * with a square side equal to the larger dimension.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class TiledFillRenderer extends AbstractNode implements FloatCallback {

    public TiledFillRenderer(Size2 size, int operation) {
        // The base node receives a copy of size, not the caller's object.
        super(size.copy());

        // square area whose side is the larger dimension
        final float padding = MathUtil.max(size.getWidth(), size.getHeight());
        PointF4 imageSize = new PointF4(padding, padding);
        tiling = new ShapePathBuilder2(operation);
        tiling.computeAnchors(PointF4.divide(new PointF4(size.getWidth(), size.getHeight()), 2).duplicate(),
                imageSize.duplicate());
    }

    private final ShapePathBuilder2 tiling;

    private RasterImage2 fill;

    public final RasterImage2 getFill() {
        return fill;
    }

    public final void setFill(RasterImage2 value) {
        fill = value;
    }

    @Override
    public final void accept(float value,
            GraphicsContext artist) {
        tiling.buildPath(value);
        // Without a parent, only the colour is set to white before the path is filled.
        if (getParent() != null) {
            artist.drawImage(getParent(), 0, 0);
        } else {
            artist.setColor(ColorValue.white().copy());
        }
        artist.fillPath(tiling.path, 0);
        artist.drawImage(getFill(), 0, 0);
        artist.beginRender();
    }

}
