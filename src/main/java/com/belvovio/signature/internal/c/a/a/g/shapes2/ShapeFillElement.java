/*
 * Fills over innerBounds with the loaded shape image via graphics.fillShape, replacing
 * ShapeElement's drawing. The inherited bounds, kind and transform are not read here.
 */
package com.belvovio.signature.internal.c.a.a.g.shapes2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.lib.core.engine.draw.Graphics2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.mapping.ImageLoader;
import com.belvovio.signature.internal.mapping.StreamHelper;

public class ShapeFillElement extends ShapeElement {
    @Override
    protected void renderRaster(RasterImage3 image, RasterBitmap bitmap, Graphics2 graphics) {
        RasterImageBase source = ImageLoader.load(this.getShape());

        try {
            graphics.fillShape(source, StreamHelper.toRectangle(Rectangle2.fromRectangleF(this.getInnerBounds())));
        } finally {
            // Because of the null check, a load that returns null skips disposal instead of
            // throwing from the finally block.
            if(source != null) {
                source.dispose();
            }

        }

    }
}
