/*
 * Draws a stored path with the pen supplied by the base effect. renderTo converts the held
 * GraphicsPath3 into a ShapePath and has the graphics context draw it. It then disposes the
 * converted path in a finally block, so the path is released even when drawing throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.GraphicsPathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;

/**
 * Defines operation of drawing a path.
 */
public class DrawBitmapOperation extends TransformedEffect {
    private GraphicsPath3 image;

    public GraphicsPath3 getImage() {
        return image;
    }

    public void setImage(GraphicsPath3 value) {
        image = value;
    }

    @Override
    protected void renderTo(RasterImage3 image, Bitmap2 bitmap, GraphicsContext context,
                            Pen2 brush) {
        // this.image names the field; the renderTo parameter also called image is the raster
        // target and is not used here.
        final com.belvovio.signature.internal.imaging.paths.ShapePath path =
                GraphicsPathConverter.toGraphicsPath(this.image);

        try {
            context.drawPathData(brush, path);
        } finally {
            if (path != null)
                path.dispose();
        }
    }
}
