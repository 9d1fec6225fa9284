/*
 * Writes a whole image as seven Adam7 passes. For each pass it gathers the pixels on that pass's
 * row and column grid into a dense array. It then hands that array to a new PredictiveFilterWriter
 * built on the shared EncodingContext, so all passes land in one compressed stream in pass order.
 * Depths below 8 bits go through a SubBytePacker first. The static helpers give each pass its
 * start offsets, steps and reduced size.
 */
package com.belvovio.signature.internal.c.a.a.g.interlace;

import com.belvovio.signature.internal.lib.core.base.graphics.compression.EncodingContext;
import com.belvovio.signature.internal.lib.core.base.graphics.png.ImageHeaderInfo;
import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.pngfilters.PredictiveFilterWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.Size2;
import com.belvovio.signature.internal.codec.MaskReader;

class Adam7Interlacer implements MaskReader {

    private final EncodingContext pixelFilter;
    private final ImageHeaderInfo imageInfo;

    public Adam7Interlacer(EncodingContext pixelFilter, ImageHeaderInfo imageInfo) {
        this.pixelFilter = pixelFilter;
        this.imageInfo = imageInfo;
    }

    /**
     * rect and the offsets are not read. pixels must hold the whole image row-major at
     * getBytesPerPixel bytes per pixel, with no row padding.
     */
    @Override
    public void writeRegion(ColorModel3 rect, byte[] pixels, Point2 sourceOffset, Point2 destOffset) {

        //for all passes

        for (int pass = 0; pass < 7; pass++) {
            //interlace data

            int interlaceWidth = passWidth((int) (this.imageInfo.getWidth() & 0xFFFFFFFFL), pass);
            int interlaceHeight = passHeight((int) (this.imageInfo.getHeight() & 0xFFFFFFFFL), pass);

            // x_shift is the row step (8, 8, 8, 4, 4, 2, 2 for passes 0 to 6), and x_step is the
            // column step (8, 8, 4, 4, 2, 2, 1).
            int x_shift = passStepX(pass);
            int x_step = passBlockSize(pass);

            // A pass can be empty for small images; for example, width 1 leaves passes 1, 3 and 5
            // with no columns.
            byte[] interlacedData = new byte[interlaceHeight * this.imageInfo.getBytesPerPixel() * interlaceWidth];

            int j = 0;
            for (int i = passOffsetY(pass); i < (this.imageInfo.getHeight() & 0xFFFFFFFFL); i += x_shift) {
                for (int k = passOffsetX(pass); k < (this.imageInfo.getWidth() & 0xFFFFFFFFL); k += x_step) {
                    System.arraycopy(pixels, (int) ((i * (this.imageInfo.getWidth() & 0xFFFFFFFFL) + k) * this.imageInfo.getBytesPerPixel()),
                            interlacedData, j, this.imageInfo.getBytesPerPixel());
                    j += this.imageInfo.getBytesPerPixel();
                }
            }

            //compress pass data

            PredictiveFilterWriter filter = new PredictiveFilterWriter(
                    this.pixelFilter,
                    this.imageInfo.pixelsToBytes(interlaceWidth),
                    interlaceHeight,
                    this.imageInfo.getPixelSize(),
                    this.imageInfo.getFilterType());


            // The filter's row width is pixelsToBytes of the pass width, which matches the byte
            // width SubBytePacker passes on.
            if ((this.imageInfo.getBitDepth() & 0xFF) < 8) {
                SubBytePacker packer = new SubBytePacker(imageInfo, filter);
                ColorModel3 rectSize = new ColorModel3(new Point2(), new Size2(interlaceWidth, interlaceHeight));
                packer.writeRegion(rectSize, interlacedData, new Point2(), new Point2(interlaceWidth, interlaceHeight));
            } else {
                ColorModel3 rectSize = new ColorModel3(new Point2(), new Size2(interlaceWidth, interlaceHeight));
                filter.writeRegion(rectSize, interlacedData, new Point2(), new Point2(interlaceWidth, interlaceHeight));
            }
        }
    }

    private static int passBlockSize(int pass) {
        return 1 << (7 - pass >> 1);
    }

    /**
     * log2 of the column step per pass: 3, 3, 2, 2, 1, 1, 0.
     */
    private static int passShift(int pass) {
        return pass > 1 ? 7 - pass >> 1 : 3;
    }

    private static int passWidth(int imageSize, int pass) {
        int sizeShift = passShift(pass);
        // Rounds up over the columns from the pass's start column. Width 10 in pass 1 (start 4,
        // step 8) gives (10 + 7 - 4) >> 3 = 1 column.
        int additional = (1 << sizeShift) - 1 - passOffsetX(pass);
        return (imageSize + additional) >> sizeShift;
    }

    private static int passStepX(int pass) {
        return pass > 2 ? 8 >> (pass - 1 >> 1) : 8;
    }

    /**
     * log2 of the row step per pass: 3, 3, 3, 2, 2, 1, 1.
     */
    private static int passShiftY(int pass) {
        return pass > 2 ? 8 - pass >> 1 : 3;
    }

    private static int passHeight(int imageSize, int pass) {
        int sizeShift = passShiftY(pass);
        // Same rounding for rows: height 10 in pass 2 (start row 4, step 8) gives (10 + 7 - 4) >>
        // 3 = 1 row.
        int additional = (1 << sizeShift) - 1 - passOffsetY(pass);
        return (imageSize + additional) >> sizeShift;
    }

    /**
     * Start column per pass: 0, 4, 0, 2, 0, 1, 0.
     */
    private static int passOffsetX(int pass) {
        return (1 & pass) << 3 - (pass + 1 >> 1) & 7;
    }

    /**
     * Start row per pass: 0, 0, 4, 0, 2, 0, 1. In pass 0 the shifted value 8 is masked to 0 by &
     * 7.
     */
    private static int passOffsetY(int pass) {
        return (1 & ~pass) << 3 - (pass >> 1) & 7;
    }

}
