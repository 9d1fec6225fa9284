package com.belvovio.signature.internal.imaging.core.engine.internal.quantizer;

import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.c.a.b.internal.alloc.ArrayBlock;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.Palette;
import com.belvovio.signature.internal.raster2.RasterImage2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.RegionTiler;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster.RegionUtils;
import com.belvovio.signature.internal.raster2.RenderingContextBase;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

import java.util.Iterator;

/**
 * Performs common image color adjustment tasks.
 */
public class PaletteAdjuster {

    /**
     * Builds the palette for specified color rectangle in memory image.
     * @param argbData In-memory color data.
     * @param region Region of the image, which should be represented with the palette.
     * @param bits Number of bits per color samples.
     * @return The palette.
     */
    public static TileData adjustPalette(int[] argbData, Rect2 region, int bits) {
        // Bits 1..8 map to 2..256 colors; for example, 4 bits allow 16 colors. Algorithm 1 and RGB
        // distance are fixed here.
        int count = BitDepthTables.countForBits(bits);
        return adjustPaletteWith(argbData, region.copy(), count, 1, 0);
    }

    /**
     * Builds the palette for specified color rectangle in memory image.
     * @param argb Array of colors in ARGB format.
     * @param region Region to process.
     * @param numColors Maximum number of colors in result palette.
     * @param algorithm Palette building algorithm.
     * @param distanceMetric Metric for color distance calculation (0 for RGB distance)
     * @return The palette.
     */
    static TileData adjustPaletteWith(int[] argb, Rect2 region, int numColors, int algorithm, int distanceMetric) {
        PaletteQuantizer quantizer = PaletteQuantizer.create(algorithm);
        try {
            // quantize may return null, and then null is returned unchanged.
            TileData srcPalette = quantizer.quantize(argb, numColors);
            if (srcPalette != null) {
                int[] srcColors = srcPalette.getOffsets();
                // Pixels are remapped in place, and the palette is replaced, only when the palette
                // size is a power of two.
                if (PaletteQuantizer.hasPowerOfTwoSize(srcPalette)) {
                    quantizer.quantizeColors(argb, srcPalette, distanceMetric);
                    srcPalette = new Palette(srcColors);
                }
            }
            return srcPalette;
        } catch (OutOfMemoryError e) {
            throw new XmpBaseException("Not enough memory for color palette adjustment. ", e);
        }
    }

    /**
     * Builds the palette for specified image region.
     * @param image Image to process.
     * @param numColors Maximum number of colors in result palette.
     * @return The palette.
     */
    static TileData adjustImage(RasterImageBase image, int numColors) {
        return adjustImageWith(image, numColors, 1, 0);
    }

    /**
     * Builds the palette for specified image region.
     * @param image Image to process.
     * @param numColors Maximum number of colors in result palette.
     * @param algorithm Palette building algorithm.
     * @param distanceMetric Metric for color distance calculation (0 for RGB distance)
     * @return The palette.
     */
    static TileData adjustImageWith(RasterImageBase image, int numColors, int algorithm, int distanceMetric) {
        try {
            Rect2 bounds = new Rect2(0, 0, image.getWidth(), image.getHeight());

            // Skip paletteless images
            TileData srcPalette = getImagePalette(image);
            // Images that are not rendering contexts, or that have no source palette, are left
            // untouched.
            if (srcPalette == null) {
                return null;
            }

            PaletteQuantizer q = PaletteQuantizer.create(algorithm);
            // In mode 0 the whole image is first read in one array. On OutOfMemoryError the tiled
            // path below is used instead.
            if (RegionUtils.getProcessingMode() == 0) {
                // Try to process entire image at time
                try {
                    int[] argbData = image.readRegionInts(bounds.copy());
                    srcPalette = q.quantize(argbData, numColors);
                    if (srcPalette != null) {
                        int[] srcColors = srcPalette.getOffsets();
                        if (PaletteQuantizer.hasPowerOfTwoSize(srcPalette)) {
                            // Quantize image colors
                            argbData = q.quantizeColors(argbData, srcPalette, distanceMetric);
                            // Remap existing image palette
                            setImagePalette(image, new Palette(srcColors));
                        }
                    }
                    // Written back even when no remapping happened, in which case the pixels are
                    // unchanged.
                    image.writeRegionInts(new Rect2(IntPoint.EMPTY.copy(), bounds.getSize().copy()), argbData);
                    return srcPalette;
                } catch (OutOfMemoryError oom) {
                    // Continue in memory-safe mode.
                }
            }

            // Align palette region.
            Rect2 palSquare = alignRegion(image.getPalette().copy()).copy();
            // Build split of image by aligned areas
            GenericList areas = RegionTiler.tile(image.getPalette().copy(), palSquare.copy());

            // Build whole image palette
            PaletteBuilder paletteBuilder = new PaletteBuilder(q, numColors);
            Iterator iterator = areas.getListEnumerator();
            try {
                while (iterator.hasNext()) {
                    Rect2 area = (Rect2) iterator.next();
                    image.apply(area.copy(), paletteBuilder);
                }
            }
            finally {
                if (TypeHelper.isInstance(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }

            // Quantize image
            PaletteRemapper paletteRemapper = new PaletteRemapper(q, image, paletteBuilder.getPalette(), distanceMetric);
            iterator = areas.getListEnumerator();
            try {
                while (iterator.hasNext()) {
                    Rect2 area = (Rect2) iterator.next();
                    image.apply(area.copy(), paletteRemapper);
                }
            }
            finally {
                if (TypeHelper.isInstance(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }

            // Apply the new palette if the source palette size is a power of two.
            if (paletteRemapper.getPalette() != null) {
                int[] srcColors = paletteRemapper.getPalette().getOffsets();
                // Here the size check applies to the image's original palette, not to the newly
                // built one.
                if (PaletteQuantizer.hasPowerOfTwoSize(srcPalette)) {
                    // Remap existing image palette
                    setImagePalette(image, new Palette(srcColors));
                }
            }
            return paletteRemapper.getPalette();
        } catch (RuntimeException rex) {
            throw new XmpBaseException("Can't perform color palette adjustment.", rex);
        }
    }

    static TileData getImagePalette(RasterImageBase image) {
        // Returns null for any image that is not a rendering context.
        RenderingContextBase rc = TypeHelper.safeCast(image, RenderingContextBase.class);
        return (rc != null) ? rc.getSource() : null;
    }

    static void setImagePalette(RasterImageBase image, TileData palette) {
        RenderingContextBase rc = TypeHelper.safeCast(image, RenderingContextBase.class);
        if (rc != null) {
            rc.setPalette(palette);
        }
    }

    private static Rect2 alignRegion(Rect2 region) {
        // Uses the allocator block's rows and columns as the width and height of the aligned
        // region.
        ArrayBlock block = AllocatorFactory.get(0).getBlock(Integer.class, region.getWidth(), region.getHeight());
        return new Rect2(region.getX(), region.getY(), block.getRows(), block.getColumns());
    }

    private static class PaletteRemapper implements IntSegmentWriter {
        private PaletteQuantizer quantizer;
        private TileData palette;
        private RasterImage2 image;
        private int metric;

        public PaletteRemapper(PaletteQuantizer quantizer, RasterImage2 image, TileData palette, int metric){
            this.quantizer = quantizer;
            this.palette = palette;
            this.image = image;
            this.metric = metric;
        }

        public final TileData getPalette() {
            return this.palette;
        }

        @Override
        public final void write(Rect2 rect, int[] argbpixels, IntPoint offset1, IntPoint offset2) {
            // Remaps the entire cache again for every tile before mapping this tile's pixels.
            this.quantizer.applyPalette(this.palette);
            argbpixels = this.quantizer.applyMapping(argbpixels, this.palette, metric);
            RenderingContextBase rc = TypeHelper.safeCast(this.image, RenderingContextBase.class);
            // Remapped pixels are stored through the rendering context rather than through the
            // image's own write method.
            rc.saveRegionInts(rect.copy(), argbpixels);
        }
    }

    private static class PaletteBuilder implements IntSegmentWriter {
        private PaletteQuantizer quantizer;
        private int depth;

        public PaletteBuilder(PaletteQuantizer quantizer, int depth){
            this.quantizer = quantizer;
            this.depth = depth;
        }

        public final TileData getPalette() {
            // depth holds the color count passed by adjustImageWith.
            return this.quantizer.paletteFor(this.depth);
        }

        @Override
        public final void write(Rect2 rect, int[] argbpixels, IntPoint offset1, IntPoint offset2) {
            // Only collects colors; pixels are left unchanged in this pass.
            this.quantizer.addColors(argbpixels);
        }
    }
}
