/*
 * Reassembles pixel data that arrives as seven passes, each stored as a run of filtered lines,
 * into one buffer for the requested rectangle, and forwards that buffer to the next ColorSpace2.
 * For each pass, process works out the pass size from the static shift and offset helpers and
 * copies that pass's bytes out of the input. It then unfilters them with PredictiveDecoder and
 * widens non-8-bit samples to one byte through DecoderFactory. Each pixel that lands inside the
 * rectangle is then placed at its position. Passes must be read in order 0 to 6, because the input
 * offset advances only by the size of each non-empty pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.pngfilter.PredictiveDecoder;
import com.belvovio.signature.internal.c.a.i.internal.loaders.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;

class Adam7Deinterlacer implements ColorSpace2 {
    private final ColorSpace2 next;
    private final PngImageInfo header;

    public Adam7Deinterlacer(ColorSpace2 next, PngImageInfo header) {
        this.next = next;
        this.header = header;
    }

    /**
     * Gives 3,3,2,2,1,1,0 for passes 0 to 6, so the step between sampled positions on this axis is
     * 8,8,4,4,2,2,1.
     */
    public static int rowShift(int pass) {
        return (pass > 1) ? ((7 - pass) >> 1) : 3;
    }

    /**
     * Counts the positions offset, offset+step, and so on below imageHeight, rounding up. For
     * example, imageHeight 10 in pass 1 has step 8 and offset 4, so (10 + 8 - 1 - 4) >> 3 = 1, the
     * single position 4.
     */
    public static int rowCount(int imageHeight, int pass) {
        return (imageHeight + ((1 << rowShift(pass)) - 1 - rowOffset(pass))) >> rowShift(pass);
    }

    /**
     * Gives 3,3,3,2,2,1,1 for passes 0 to 6, which are steps of 8,8,8,4,4,2,2.
     */
    public static int columnShift(int pass) {
        return (pass > 2) ? ((8 - pass) >> 1) : 3;
    }

    public static int columnCount(int imageWidth, int pass) {
        return (imageWidth + ((1 << columnShift(pass)) - 1 - columnOffset(pass))) >> columnShift(pass);
    }

    /**
     * Yields the start offsets 0,4,0,2,0,1,0 for passes 0 to 6.
     */
    public static int rowOffset(int pass) {
        return (1 & pass) << (3 - ((pass + 1) >> 1)) & 7;
    }

    /**
     * Yields 0,0,4,0,2,0,1 for passes 0 to 6. For pass 0 the shift produces 8, which the & 7 mask
     * turns into 0.
     */
    public static int columnOffset(int pass) {
        return (1 & ~pass) << (3 - (pass >> 1)) & 7;
    }

    /**
     * Maps an index within the pass back to an absolute position. In pass 3 the shift is 2 and the
     * offset is 2, so y = 1 gives 4 + 2 = 6.
     */
    private int toImageRow(int y, int pass) {
        return (y << rowShift(pass)) + rowOffset(pass);
    }

    private int toImageColumn(int z, int pass) {
        return (z << columnShift(pass)) + columnOffset(pass);
    }

    @Override
    public void process(Rectangle2 rectangle, byte[] pixels, Point2 p, Point2 s) {
        // Sized for samplesPerPixel one-byte samples at every position of the full image, the
        // product of getWidth and getTimestamp.
        byte[] data = MemoryUtils.allocateBytes(
                this.header.getSamplesPerPixel()
                        * (header.getWidth() & 0xFFFFFFFFl)
                        * (header.getTimestamp() & 0xFFFFFFFFl));
        int srcX;
        int pixelsLength;
        int rowIndex;
        int targetCol;
        int targetRow;
        int dstX;
        int dstY;
        int layerByteLength = 0;
        for (byte pass = 0; (pass & 0xFF) < 7; pass++) {
            int width = columnCount((int) (header.getTimestamp() & 0xFFFFFFFFl), pass & 0xFF);
            int height = rowCount((int) (header.getWidth() & 0xFFFFFFFFl), pass & 0xFF);
            // A pass with no positions on either axis has no bytes in the input, so it is skipped
            // without advancing layerByteLength.
            if (width == 0 || height == 0) {
                continue;
            }

            // Each of the width lines in the pass holds one filter-type byte followed by
            // getRowBytes(height) bytes of samples.
            byte[] layerData = MemoryUtils.allocateBytes(width * (header.getRowBytes(height) + 1));
            System.arraycopy(pixels, layerByteLength, layerData, 0, layerData.length);
            layerByteLength += layerData.length;
            PredictiveDecoder predictiveDecoder = new PredictiveDecoder(
                    header.getRowBytes(height),
                    (header.getBitDepth() & 0xFF),
                    header.getSamplesPerPixel());
            byte[] layerPixels = predictiveDecoder.unfilter(layerData);
            // After this step every sample takes exactly one byte, which the copy below relies on
            // when it steps by sample.
            if ((this.header.getBitDepth() & 0xFF) != 8) {
                // Colour type 3 is an indexed (palette) image
                layerPixels = DecoderFactory.create(
                        this.header.getBitDepth() & 0xFF,
                        height,
                        width,
                        this.header.getColorType() == 3).decode(layerPixels);
            }

            rowIndex = 0;
            final int sample = this.header.getSamplesPerPixel();
            // layerPixels is read line by line: line srcX holds height pixels, so rowIndex
            // advances by height * sample after each line.
            for (srcX = 0; srcX < width; srcX++) {
                pixelsLength = toImageColumn(srcX, pass & 0xFF);
                for (targetCol = 0; targetCol < height; targetCol++) {
                    targetRow = toImageRow(targetCol, pass & 0xFF);
                    // Positions outside the rectangle are dropped. The destination index is taken
                    // relative to the rectangle's left and top, with the rectangle width as the
                    // row stride.
                    if (!rectangle.contains(targetRow, pixelsLength)) {
                        continue;
                    }

                    dstX = targetRow - rectangle.getLeft();
                    dstY = pixelsLength - rectangle.getTop();
                    int const02 = (rectangle.getWidth() * dstY + dstX) * sample;
                    System.arraycopy(layerPixels, rowIndex + targetCol * sample, data, const02, sample);
                }

                rowIndex += height * sample;
            }
        }

        next.process(rectangle.cloneRectangle(), data, p.copy(), s.copy());
    }

    @Override
    public void processWithOptions(Rectangle2 rect, byte[] buffer, Point2 sourceOffset, Point2 size, DecodeOptions options) {
        throw new NotImplementedException();
    }
}
