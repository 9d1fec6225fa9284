/*
 * Wraps a raster image as a single raster element on a page. The page size is chosen first. The
 * pixels are then streamed through a loader callback into an offscreen renderer that writes into
 * the raster element, and the renderer is disposed even if loading fails. The element is placed on
 * a new page of the chosen size.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.painting.OffscreenRenderer;
import com.belvovio.signature.internal.support.io.UnitConverter;

public final class ImagePageBuilder {

    private ImagePageBuilder() {
    }

    public static Page2 rasterizeToDocument(RasterImage source, ImageOptionsBase options, int mode, SizeF sizeOpt) {
        // The source pixel size is the default page size.
        SizeF pageSize = Size.to_SizeF(source.getSize());
        // Mode 0 with a non-empty sizeOpt uses sizeOpt as given. Mode 1 ignores sizeOpt and
        // converts the pixel size to points. Any other case keeps the pixel size.
        if (SizeF.op_Inequality(sizeOpt, SizeF.getEmpty()) && mode == 0) {
            pageSize = sizeOpt;
        } else if (mode == 1) {
            pageSize = new SizeF(
                    (float) UnitConverter.pixelsToPoints(pageSize.getWidth()),
                    (float) UnitConverter.pixelsToPoints(pageSize.getHeight())
            );
        }
        Raster2 imagePage = new Raster2(FloatPoint.Empty, GeometryConverter.toInternalSizeF(pageSize));
        // The buffer is sized in source pixels while imagePage is sized in page units, so the
        // renderer scales the pixels to the page.
        OffscreenRenderer buffer = new OffscreenRenderer(new Dimensions(source.getWidth(), source.getHeight()), imagePage);
        try {
            ImagePageBuilder.PixelLoader sink = new PixelLoader(buffer);
            source.loadPartialArgb32Pixels(source.getBounds(), sink);
        } finally {
            buffer.dispose();
        }

        Page2 out = new Page2(pageSize.getWidth(), pageSize.getHeight());
        // Mode 1 nests the raster in a container; other modes add it to the page directly.
        if (mode == 1) {
            DrawingContainer container = new DrawingContainer();
            container.addElement(imagePage);
            out.setContainer(container);
        } else {
            out.accept(imagePage);
        }
        return out;
    }

    private static class PixelLoader implements IPartialArgb32PixelLoader {
        private final OffscreenRenderer buffer;

        public PixelLoader(OffscreenRenderer buffer) {
            this.buffer = buffer;
        }

        @Override
        public final void process(Rectangle region, int[] pixels, Point pixelsBase, Point fragmentBase) {
            buffer.drawPixels(pixels, new IntRect(pixelsBase.getX(), pixelsBase.getY(), fragmentBase.getX() - pixelsBase.getX(), fragmentBase.getY() - pixelsBase.getY()));
        }
    }
}
