/*
 * Turns a raster image into a Canvas scene by choosing an output size, copying the source pixels
 * block by block into a ColorSpaceConverter element through a temporary RasterCanvas, and adding
 * that element to a new Canvas of the chosen size. The pixel grid always matches the source image,
 * and only the drawn size depends on pageUnit and bitmapSize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Extent;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;

public final class ImageBuilder {
    private ImageBuilder() {
    }

    public static com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas createImage(RasterImage3 sourceImage, ImageOptions options, int pageUnit, SizeF2 bitmapSize) {
        // calculate bitmap size
        SizeF2 size = (Size2.to_SizeF(sourceImage.getSize()));
        // Size rules: pageUnit 0 with a non-empty bitmapSize uses bitmapSize; pageUnit 1 uses the
        // pixel size rounded by FloatMath.roundValue; every other case keeps the pixel size,
        // including pageUnit 0 with an empty bitmapSize.
        if (SizeF2.op_Inequality(bitmapSize, SizeF2.getEmpty()) && pageUnit == 0) {
            size = bitmapSize;
        } else if (pageUnit == 1) {
            size = new SizeF2((float) FloatMath.roundValue(size.getWidth()), (float) FloatMath.roundValue(size.getHeight()));
        }

        // The element sits at the origin with the chosen display size, while the RasterCanvas
        // below gives it a grid of the source's pixel width and height.
        ColorSpaceConverter image = new ColorSpaceConverter(PointF2.EMPTY, GeometryConverter.fromSize(size));
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterCanvas canvas = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterCanvas(new Extent(sourceImage.getWidth(), sourceImage.getHeight()), image);
        try {
            PixelForwarder forwarder = new PixelForwarder(canvas);
            sourceImage.loadPartialArgb32Pixels(sourceImage.getBounds(), forwarder);
        } finally {
            // The raster canvas is disposed even if loading fails; the image element it filled is
            // still used afterwards.
            canvas.dispose();
        }

        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas resImage = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas(size.getWidth(), size.getHeight());
        // For pageUnit 1 the image is nested in an extra CanvasElement; otherwise it is a direct
        // child of the Canvas.
        if (pageUnit == 1) {
            CanvasElement bitmapContainer = new CanvasElement();
            bitmapContainer.add(image);
            resImage.add(bitmapContainer);
        } else {
            resImage.add(image);
        }

        return resImage;
    }

    /**
     * Simple pixel forwarder from and to raster image
     */
    private static class PixelForwarder implements PixelProcessor
    {
        private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterCanvas target;

        public PixelForwarder(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterCanvas target)
        {
            this.target = target;
        }

		@Override
		public void process(Rectangle2 area, int[] pixels, Point2 from, Point2 to) {
            // Width and height are the differences between the corner points, e.g. from (0,10) to
            // (100,20) gives Bounds(0, 10, 100, 10).
            target.writePixels(pixels, new Bounds(from.getX(), from.getY(), to.getX()-from.getX(), to.getY()-from.getY()));			
		}
    }
}
