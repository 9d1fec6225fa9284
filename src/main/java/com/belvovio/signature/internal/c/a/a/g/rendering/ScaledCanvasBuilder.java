/*
 * Wraps a raster image as a one-bitmap page. buildImage picks the page size from the mode: the
 * given canvas size for mode 0 when it is not empty, the pixel size converted to points for mode
 * 1, or the raw pixel size otherwise. It then streams the image's pixels block by block through
 * RegionCallback into a CompressedStreamWriter that fills the BitmapItem. Finally it puts the item
 * on a page of that size, inside an extra Canvas for mode 1.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering;

import com.belvovio.signature.internal.thirdparty.imaging.core.Point;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.core.Size2Helper;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.transform2.CompressedStreamWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;

public final class ScaledCanvasBuilder {
    public static PageSize2 buildImage(RasterImage3 image, ImageOptionsBase2 options, int mode, SizeF2 canvasSize) {
        SizeF2 imageSize = Size2Helper.toSizeF(image.getSize());
        if (SizeF2.notEqual(canvasSize, SizeF2.emptyCopy()) && mode == 0) {
            // canvasSize is copied into imageSize and not the other way round, so the caller's
            // size is unchanged.
            canvasSize.copyTo(imageSize);
        } else if (mode == 1) {
            imageSize = new SizeF2((float) UnitConverter.pixelsToPoints(imageSize.getWidth()), (float) UnitConverter.pixelsToPoints(imageSize.getHeight()));
        }
        BitmapItem bitmapItem = new BitmapItem(Point2.zero(), GeometryConverter.toSizeD(imageSize));

        // The writer is sized to the image's pixel dimensions, not to imageSize, so the bitmap
        // keeps its full pixel data whatever page size is chosen.
        CompressedStreamWriter writer = new CompressedStreamWriter(new IntSize(image.getWidth4(), image.getHeight4()), bitmapItem);
        try {
            // Each region the image delivers is written by RegionCallback; the writer is disposed
            // even if processing fails.
            image.processRegion(image.getBounds(), new RegionCallback(writer));
        } finally {
            writer.dispose();
        }
        PageSize2 pageFrame = new PageSize2(imageSize.getWidth(), imageSize.getHeight());
        if (mode == 1) {
            Canvas collectionItem = new Canvas();
            collectionItem.addChild(bitmapItem);
            pageFrame.addChild(collectionItem);
        } else {
            pageFrame.addChild(bitmapItem);
        }
        return pageFrame;
    }

    /**
     * Turns the start and end points of each region into a block rectangle for the writer.
     */
    private static class RegionCallback implements PixelFilter {
        private final CompressedStreamWriter sink;

        public RegionCallback(CompressedStreamWriter sink) {
            this.sink = sink;
        }

        @Override
        public final void apply(Rectangle2 rect, int[] pixels, Point start, Point end) {
            // Width and height are end minus start: start (0, 10) and end (200, 20) give a block
            // at (0, 10) that is 200 wide and 10 high.
            this.sink.writeBlock(pixels, new IntRectangle(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY()));
        }
    }
}
