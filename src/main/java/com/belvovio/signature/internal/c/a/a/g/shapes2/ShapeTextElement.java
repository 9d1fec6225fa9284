/*
 * Fills innerBounds with the loaded shape image through graphics.fillRectangle, replacing
 * ShapeElement's drawing. The inherited bounds, kind and transform are not used.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.ImageLoader;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class ShapeTextElement extends ShapeElement {
    @Override
    protected void renderRaster(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics) {
        RasterImageBase source = ImageLoader.load(this.getShape());

        try {
            graphics.fillRectangle(source, StreamHelper.toRectangle(Rectangle2.fromRectangleF(this.getInnerBounds())));
        } finally {
            // Disposal runs in finally, so the image loaded for this render is released even if
            // fillRectangle throws.
            source.dispose();
        }

    }
}
