/*
 * Decodes a rectangle of a TIFF page into ARGB32 pixels and passes them to a pixel loader. The
 * constructor builds a strip reader from the page's strip table and gets a row decoder from
 * CcittDecoderFactory. process decodes the whole rectangle into one int array, then lets
 * PartialAreaProcessor split it by the load options while RegionCopier hands each part on. Memory
 * estimates assume 16 bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffregion;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.ccittdecoding.CcittDecoderFactory;
import com.belvovio.signature.internal.c.a.i.internal.strips.RegionDecodeSettings;
import com.belvovio.signature.internal.c.a.i.internal.strips.StripDataReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.rows.RowDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffRasterLoader;

public class TiffRegionLoader implements MemoryEstimatingProcessor {
    protected final IPartialArgb32PixelLoader pixelLoader;

    protected final RowDecoder rowReader;
    private final LoadOptions loadOptions;
    private MemoryScope state;

    public TiffRegionLoader(TiffRasterLoader pageImage, TiffStreamReader stream, IPartialArgb32PixelLoader pixelLoader, Rectangle region) {
        this.pixelLoader = pixelLoader;
        int samplesCount = pageImage.getSamplesCount();
        StripDataReader reader = new StripDataReader(stream, pageImage.getTiffOptions(), pageImage.getStripOffsets(), pageImage.getStripByteCounts(), pageImage.getRowsPerStrip(), samplesCount);

        // Turns the region's top y into the strip reader's row index, so decoding starts at that
        // row.
        int rowIndex = reader.getRowIndex(region.getY());
        // The last flag is true unless the photometric value is 1, which is BlackIsZero in TIFF.
        RegionDecodeSettings data = new RegionDecodeSettings(region, pageImage.getImageBounds(), rowIndex, pageImage.getTiffOptions().getPhotometric() != 1);
        loadOptions = pageImage.getLoadOptions();
        rowReader = CcittDecoderFactory.create(pageImage, reader, region, data);
    }

    @Override
    public final MemoryScope getMemoryScope() {
        return state;
    }

    @Override
    public final void setMemoryScope(MemoryScope value) {
        state = value;
    }

    @Override
    public void process(Rectangle rectangle) {
        int[] pixels = rowReader.readPixels(rectangle);
        PartialAreaProcessor.processRegionWithListener(rectangle, new RegionCopier(pixels, pixelLoader, rectangle), loadOptions);
    }

    @Override
    public final long estimateRegionSize(Rectangle rectangle) {
        // For a 100 by 50 rectangle this gives 50 * (100 * 16) = 80000 bytes.
        return rectangle.getHeight() * estimateRowSize(rectangle);
    }

    @Override
    public final long estimateRowSize(Rectangle rectangle) {
        return rectangle.getWidth() * getBytesPerPixel();
    }

    @Override
    public final long getBytesPerPixel() {
        return 16;
    }


    /**
     * Hands the decoded pixels of the region, or of a part of it, to the pixel loader.
     */
    private static class RegionCopier implements PartialProcessor
    {
        private final int[] pixels;
        private final IPartialArgb32PixelLoader pixelLoader;
        private final Rectangle region = new Rectangle();

        public RegionCopier(int[] pixels, IPartialArgb32PixelLoader pixelLoader, Rectangle region) {
            this.pixelLoader = pixelLoader;
            this.pixels = pixels;
            region.CloneTo(this.region);
        }

        @Override
        public final void process(Rectangle rectangle)
        {
            // When the part is the whole region, the decoded array already has the right layout
            // and is passed on without copying.
            if (Rectangle.op_Equality(rectangle, region))
            {
                pixelLoader.process(rectangle, pixels, rectangle.getLocation(), new Point(rectangle.getRight(), rectangle.getBottom()));
                return;
            }

            int width = rectangle.getWidth();
            int[] pixelsCopy = new int[width * rectangle.getHeight()];

            // Row of the part's top within the region; the part must lie inside the region, or
            // arraycopy throws.
            int srcIndex = rectangle.getTop() - region.getTop();
            int srcLineLength = region.getWidth();
            // A part as wide as the region covers consecutive rows of the array, so one copy is
            // enough. For a part 5 rows high starting 10 rows down in a region 100 wide, it copies
            // 500 values from index 1000.
            if ((rectangle.getLeft() == region.getLeft())
                    && (rectangle.getRight() == region.getRight()))
            {
                System.arraycopy(pixels, srcIndex * srcLineLength, pixelsCopy, 0, pixelsCopy.length);
            }
            else
            {
                // Otherwise each row is copied separately. With a region 100 wide and the part 2
                // rows down and 10 columns right, the first row starts at 2 * 100 + 10 = 210.
                int offset = rectangle.getLeft() - region.getLeft();
                int height = rectangle.getHeight();
                for (int row = 0; row < height; row++)
                {
                    int srcOffset = srcIndex++ * srcLineLength + offset;
                    System.arraycopy(pixels, srcOffset, pixelsCopy, row * width, width);
                }
            }

            // The end point passed is the part's right and bottom edges, as in the whole-region
            // case.
            pixelLoader.process(rectangle, pixelsCopy, rectangle.getLocation(), new Point(rectangle.getRight(), rectangle.getBottom()));
        }

    }
}
