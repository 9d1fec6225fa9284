/*
 * Strokes a stored path. renderPath converts the held GraphicsPath2 through PathHelper into the
 * engine's geometry path type, draws it with the given pen, and then releases the converted path.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.drawing.lib.core.engine.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.lib.core.engine.mapping.PathHelper;

public class ImageElement extends PathEffect {
    private GraphicsPath2 image;

    public GraphicsPath2 getImage() {
        return this.image;
    }

    public void setImage(GraphicsPath2 value) {
        this.image = value;
    }

    @Override
    protected void renderPath(RasterImage3 target, RasterBitmap bitmap, Graphics2 graphics, Pen2 pen) {
        // A new geometry path is made on every render, so the try/finally disposes it even when
        // drawPath throws. The null check skips disposal when the conversion returns null.
        com.belvovio.signature.internal.drawing.lib.core.engine.geometry.GraphicsPath2 path = PathHelper.toGeometryPath(this.image);
        try {
            graphics.drawPath(pen, path);
        } finally {
            if(path != null) {
                path.dispose();
            }
        }

    }
}
