/*
 * Draws a stored path onto the region target supplied by RegionEffect: the path is converted to a
 * ShapePath, drawn with drawPathData and then disposed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderTarget;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.GraphicsPathConverter;

public class MaskEffect extends RegionEffect {
    private GraphicsPath3 shape;

    public GraphicsPath3 getMask() {
        return shape;
    }

    public void setMask(GraphicsPath3 value) {
        shape = value;
    }

    @Override
    protected void renderRegion(RasterImage3 source, Bitmap2 sourceBuffer, GraphicsContext graphics, RenderTarget target) {
        // The converter's result is checked for null only before disposal, so whatever it returns,
        // including null, is handed to drawPathData.
        ShapePath shapeBuffer = GraphicsPathConverter.toGraphicsPath(shape);
        try {
            graphics.drawPathData(target, shapeBuffer);
        } finally {
            if (shapeBuffer != null) {
                // Disposal runs in finally so the converted path is released even if drawing
                // throws.
                shapeBuffer.dispose();
            }
        }
    }
}
