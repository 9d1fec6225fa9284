/*
 * Builds a PixelImage from one stream by trying two decoders in turn: the Image2 path first, and
 * the RasterImageBase path only if that fails. Each attempt fills the image field with width,
 * height and an int pixel array, and reports success only when that field is set.
 */
package com.belvovio.signature.internal.cad.lib.core.impl.images;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.engine.core.runtime.cad.Rasterizer;
import com.belvovio.signature.internal.c.a.a.e.a.raster.PixelImage;
import com.belvovio.signature.internal.cad.lib.core.system.io.Stream;

public class ImageLoader {
    private final Stream source;
    private PixelImage image = null;

    public ImageLoader(Stream stream) {
        source = stream;
    }

    public final PixelImage loadImage() {
        // try the stream-based loader first, then the raster one
        if (loadFromStream() || loadFromRaster()) {
            return image;
        }

        return null;
    }

    private boolean loadFromStream() {
        boolean b = false;
        try {
            // A result that isn't a RasterImage3 throws ClassCastException, a RuntimeException, so
            // it counts as failure here.
            RasterImage3 image2 = (RasterImage3) Image2.load(source.toInputStream());
            if (image2 != null) {
                this.image = new PixelImage(image2.getWidth4(), image2.getHeight4());
                int[] pixels = image2.loadPixels(image2.getBounds().copy());
                this.image.setData(pixels);
            }

            b = this.image != null;
        } catch (RuntimeException ex) {
            this.image = null;
        }
        return b;
    }

    private boolean loadFromRaster() {
        boolean b = false;
        try {
            RasterBitmap sharedRasterCache = (RasterBitmap) RasterImageBase.fromStream(source);
            if (sharedRasterCache != null) {
                this.image = new PixelImage(sharedRasterCache.getWidth7(), sharedRasterCache.getHeight7());
                // The pixel array holds width * height ints, filled by rasterizing the whole
                // bitmap from the origin.
                int[] pixels = new int[sharedRasterCache.getWidth7() * sharedRasterCache.getHeight7()];
                Rasterizer.rasterize(sharedRasterCache, pixels, new Rectangle2(0, 0, sharedRasterCache.getWidth7(), sharedRasterCache.getHeight7()));
                this.image.setData(pixels);
            }

            b = this.image != null;
        } catch (RuntimeException ex) {
            // Unlike loadFromStream this does not clear the field, but loadImage still returns
            // null on false.
            return false;
        }
        return b;
    }
}
