/*
 * Turns a shape raster into a positioned, clipped DrawingContainer. The raster's stream is hashed,
 * and the drawing loaded from it is cached under that hash, so a builder loads each distinct
 * stream once and reuses it for later calls. Every call wraps the cached drawing in a new
 * container, adds a rectangle path when the raster carries a crop transform, and sets a matrix
 * mapping shape units onto the raster's position and size before attaching the raster's clip path.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.imaging.transform.CropMargins;

public class ShapePathBuilder {
    private final HashTable cache = new HashTable();

    public DrawingContainer buildPath(Raster2 shapeRaster, RenderOptions renderOptions) {
        int hash = CropMargins.computeHash(shapeRaster.getStream(), null);
        DrawingContainer drawing = (DrawingContainer) this.cache.lookup(Integer.valueOf(hash));
        if (drawing == null) {
            // shapes are defined in a 21600 x 21600 coordinate space
            drawing = PathRenderer.load(shapeRaster.getStream(), new SizeF2(21600.0f, 21600.0f), renderOptions);
            this.cache.add6(Integer.valueOf(hash), drawing);
        }
        DrawingContainer container = new DrawingContainer();
        container.addContainer(drawing);
        RectangleF2 shapeRect = new RectangleF2(0.0f, 0.0f, 21600.0f, 21600.0f);
        // With a crop, shapeRect shrinks to the cropped area, so the scale below stretches only
        // that part over the raster; for example, a cropped width of 10800 and a raster width of
        // 200 give an x scale of 200/10800.
        if (!CropMargins.isEmpty(shapeRaster.getTransform())) {
            shapeRect.intersectWith(shapeRaster.getTransform().cropFloatRect(shapeRect));
            container.addPath(StyledPath.fromRect(shapeRect));
        }
        Matrix2 shapeMatrix = new Matrix2();
        container.setMatrix(shapeMatrix);
        shapeMatrix.translate(shapeRaster.getRenderContext().getX(), shapeRaster.getRenderContext().getY(), 0);
        shapeMatrix.scale(shapeRaster.getGraphicsState().getWidth() / shapeRect.getWidth(), shapeRaster.getGraphicsState().getHeight() / shapeRect.getHeight(), 0);
        // Shifting by the crop origin moves the cropped area's top-left corner to zero before
        // scaling; without a crop the shift is zero.
        shapeMatrix.translate(-shapeRect.getX(), -shapeRect.getY(), 0);
        container.addClip(shapeRaster.getClipPath());
        return container;
    }
}
