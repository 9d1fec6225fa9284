/*
 * Resamples an image to the target size: each target pixel is a weighted average of up to 7 by 7
 * source pixels around the point its centre maps to, with weights from a table built once in the
 * constructor. processPixels either receives the whole source image at once and wraps it in an
 * array buffer, or receives strips that it appends to a reusable ring buffer holding 7 source
 * rows. In the strip case, target rows for a source row are produced once the 3 rows after it have
 * arrived. processRow turns one source row into its target rows through scaleRect, fills a pixel
 * block by sampling the buffer and passes each block to the filter callback. The ring buffer is an
 * int array, or a stream-backed store if the array cannot be allocated, and releaseManaged
 * releases it.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.util.IntArrays;
import com.belvovio.signature.internal.callbacks.IntPixelCallback;

import java.awt.Color;

class LanczosResizer extends AbstractResizer {
    /**
     * Neighbouring source pixels weighted on each side, so the weight table and the ring buffer
     * both span 2 * 3 + 1 = 7.
     */
    private static final int KERNEL_RADIUS = 3;
    private final int width;
    private final int height;
    private final double[][] kernel;
    /**
     * Created on the first strip call and kept, since rows pushed in one call are still sampled by
     * later ones; released in releaseManaged.
     */
    private ResampleBuffer buffer;

    public LanczosResizer(final int sourceWidth, final int sourceHeight, final int targetWidth, final int targetHeight, final IntPixelCallback filter) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, filter);
        width = sourceWidth;
        height = sourceHeight;
        kernel = buildKernel(getScaleX(), getScaleY());
    }

    @Override
    public void processPixels(final Rectangle2 rect, final int[] pixels, final IntPoint origin, final IntPoint corner) {
        // A rect at 0,0 with the full source size means pixels already holds every row, so each
        // row is processed in order with no lag.
        if (rect.getWidth() == width & rect.getHeight() == height & (rect.getLeft() == 0 & rect.getTop() == 0)) {
            final ArrayResampleBuffer arrayBuffer = new ArrayResampleBuffer(width, height, kernel);
            arrayBuffer.setPixels(pixels);
            for (int row = 0; row < rect.getHeight(); row++) {
                processRow(arrayBuffer, row);
            }
        } else {
            if (buffer == null) {
                // A processed row needs the 3 rows above it and the 3 below it, so 7 rows of width
                // pixels are held.
                int bufferRows = 2 * KERNEL_RADIUS + 1;
                buffer = new ArrayResampleBuffer(width, height, kernel);
                boolean isGood = false;
                try {
                    buffer.allocate(bufferRows * width);
                    isGood = true;
                } catch (OutOfMemoryError err) {
                }
                // Fall back to a stream-backed buffer when the array cannot be allocated
                if (!isGood) {
                    buffer = new StreamResampleBuffer(width, height, kernel);
                    buffer.allocate(bufferRows * width);
                }
            }
            for (int row = 0; row < rect.getHeight(); row++) {
                // Runs are written back to back, so a source row is whole only after runs from
                // column 0 to width have been pushed in order; the row is recorded by its absolute
                // index.
                buffer.pushRow(pixels, row * rect.getWidth(), rect.getWidth(), rect.getTop() + row);
                // Target rows are produced only when this rect reaches the right image edge, that
                // is once the current source row is complete.
                if (rect.getRight() % width == 0) {
                    if (rect.getBottom() == height && row == rect.getHeight() - 1) {
                        // Last row of an image
                        for (int extra = 0; extra <= KERNEL_RADIUS; extra++) {
                            // No rows follow the last one, so it and the 3 rows lagging behind it
                            // are processed together; for height 100 that is rows 96 to 99.
                            processRow(buffer, rect.getTop() + row + extra - KERNEL_RADIUS);
                        }
                    } else {
                        // The row 3 above the one just pushed now has all its lower neighbours;
                        // the first 3 pushes give negative indexes, which processRow ignores.
                        processRow(buffer, rect.getTop() + row - KERNEL_RADIUS);
                    }
                }
            }
        }
    }

    @Override
    protected void releaseManaged() {
        if (buffer != null) {
            buffer.release();
        }
        super.releaseManaged();
    }

    private static double[][] buildKernel(double scaleX, double scaleY) {
        // Each entry is a horizontal weight times a vertical weight, both taken at the offset
        // multiplied by the scale, so the table depends on the resize ratio.
        double[][] kernel = new double[2 * KERNEL_RADIUS + 1][];
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] = new double[kernel.length];
        }
        for (int y = -KERNEL_RADIUS; y <= KERNEL_RADIUS; y++) {
            double yOffset = y * scaleY;
            double wy = KERNEL_RADIUS * MathUtil.sin(Math.PI * yOffset) * MathUtil.sin(Math.PI * yOffset / KERNEL_RADIUS) / (Math.PI * Math.PI * yOffset * yOffset);
            // At offset 0 the formula is 0 / 0, giving NaN; 1 is the value it tends to there.
            if (DoubleHelper.isNaN(wy)) {
                wy = 1;
            }
            for (int x = -KERNEL_RADIUS; x <= KERNEL_RADIUS; x++) {
                double xOffset = x * scaleX;
                double wx = KERNEL_RADIUS * MathUtil.sin(Math.PI * xOffset) * MathUtil.sin(Math.PI * xOffset / KERNEL_RADIUS) / (Math.PI * Math.PI * xOffset * xOffset);
                if (DoubleHelper.isNaN(wx)) {
                    wx = 1;
                }
                kernel[x + KERNEL_RADIUS][y + KERNEL_RADIUS] = wx * wy;
            }
        }
        return kernel;
    }

    private void processRow(final ResampleBuffer rowBuffer, final int y) {
        if (y < 0) {
            return;
        }
        // One source row maps to zero or more target rows. Doubling turns source row 10 into
        // target rows 20 and 21. Halving gives source row 2 an empty rect, which is skipped here,
        // and maps source row 3 to target row 1.
        Rectangle2 rect = scaleRect(new Rectangle2(0, y, width, 1)).copy();
        if (rect.getWidth() <= 0 || rect.getHeight() <= 0) {
            return;
        }
        final int left = rect.getLeft();
        final int top = rect.getTop();
        // The block can be smaller than rect, so the loop tiles rect with block-sized chunks
        // trimmed at its right and bottom edges. The block's pixels are overwritten by each chunk,
        // so the filter must use them before returning.
        ArgbBlock rectArgb = SegmentList.createBuffer(rect.copy());
        final int stride = rectArgb.getSize().getWidth();
        int processed = 0;
        int total = rect.getWidth() * rect.getHeight();
        int chunkW = rectArgb.getSize().getWidth();
        int chunkH = rectArgb.getSize().getHeight();
        int offsetX = 0;
        int offsetY = 0;
        final double invScaleX = getInvScaleX();
        final double invScaleY = getInvScaleY();
        final IntPixelCallback filter = getFilter();
        while (processed < total) {
            int endX = left + offsetX + chunkW;
            if (endX > rect.getRight()) {
                chunkW -= endX - rect.getRight();
            }
            int endY = top + offsetY + chunkH;
            if (endY > rect.getBottom()) {
                chunkH -= endY - rect.getBottom();
            }
            for (int row = 0; row < chunkH; row++) {
                for (int col = 0; col < chunkW; col++) {
                    // The source point is the pixel under the target pixel's centre, the same
                    // mapping scaleRect used to choose these target pixels.
                    Color color = rowBuffer.sample((int) (invScaleX * (col + left + offsetX + 0.5)), (int) (invScaleY * (row + top + offsetY + 0.5)));
                    rectArgb.getPixels()[col + row * stride] = SegmentList.toArgb(color);
                }
            }
            Rectangle2 chunk = new Rectangle2(left + offsetX, top + offsetY, chunkW, chunkH);
            // The filter gets the chunk, the block pixels with a row stride of the block width,
            // the chunk's top-left corner and its exclusive bottom-right corner.
            filter.processPixels(chunk.copy(), rectArgb.getPixels(), chunk.getLocation().copy(), new IntPoint(chunk.getRight(), chunk.getBottom()));
            processed += chunkW * chunkH;
            // A chunk taller than one row steps down; a one-row chunk steps right and wraps to the
            // next row with the full block width restored. The loop ends once the pixel count
            // reaches rect's area.
            if (chunkH > 1) {
                offsetY += chunkH;
            } else {
                offsetX += chunkW;
                if (offsetX >= rect.getWidth()) {
                    offsetX = 0;
                    offsetY++;
                    chunkW = rectArgb.getSize().getWidth();
                }
            }
        }
    }

    /**
     * Ring buffer of source rows that samples the Lanczos kernel around a pixel.
     */
    private abstract static class ResampleBuffer extends DisposableBase {
        protected final double[][] kernel;
        protected final int width;
        protected final int height;

        protected ResampleBuffer(final int width, final int height, final double[][] kernel) {
            this.kernel = kernel;
            this.width = width;
            this.height = height;
        }

        public abstract void allocate(final int capacity);

        /**
         * Writes count pixels from offset and records row as the newest source row; sample locates
         * rows relative to it, so a sampled row must still be in the ring.
         */
        public abstract void pushRow(final int[] pix, final int offset, final int count, final int row);

        public abstract Color sample(final int x, final int y);
    }

    private static class StreamResampleBuffer extends ResampleBuffer {
        private OffsetStream data;
        private int writePos;
        private int lastRow;

        public StreamResampleBuffer(final int width, final int height, final double[][] kernel) {
            super(width, height, kernel);
        }

        @Override
        public void allocate(final int capacity) {
            data = ClusterPlanner.createStream((long) (capacity * 4));
        }

        @Override
        public void pushRow(final int[] pixels, int offset, final int count, final int row) {
            if (writePos * 4L == data.getLength()) {
                writePos = 0;
            }
            data.seek(writePos * 4, 0);
            byte[] bs = new byte[4];
            for (int col = 0; col < count; col++) {
                int pixel = pixels[offset++];
                // Stores the alpha, red, green and blue bytes in that order, the order sample
                // reads them back.
                bs[0] = (byte) (pixel >> 24);
                bs[1] = (byte) (pixel >> 16 & 0xff);
                bs[2] = (byte) (pixel >> 8 & 0xff);
                bs[3] = (byte) (pixel & 0xff);
                data.writeBytes(bs);
                writePos++;
            }
            lastRow = row;
        }

        @Override
        public Color sample(final int x, final int y) {
            int minX = MathUtil.max(0, x - KERNEL_RADIUS);
            int maxX = MathUtil.min(width - 1, x + KERNEL_RADIUS);
            int minY = MathUtil.max(0, y - KERNEL_RADIUS);
            int maxY = MathUtil.min(height - 1, y + KERNEL_RADIUS);
            // pos starts one row past row maxY, counted back from the write position, and each
            // loop step moves back a row, wrapping to the last row slot below 0. With width 10,
            // writePos 40 and row 12 newest, maxY 12 reads from slot 30.
            long pos = writePos - (lastRow - maxY) * width;
            double sumAlpha = 0;
            double sumRed = 0;
            double sumGreen = 0;
            double sumBlue = 0;
            double sumWeight = 0;
            for (int row = maxY; row >= minY; row--) {
                pos -= width;
                if (pos < 0) {
                    pos = data.getLength() / 4 - width;
                }
                data.seek((pos + minX) * 4L, 0);
                byte[] bs = new byte[4];
                for (int col = minX; col <= maxX; col++) {
                    // Offsets are relative to x and y, so at image borders the window and its
                    // weights are clipped together.
                    double weight = kernel[col - x + KERNEL_RADIUS][row - y + KERNEL_RADIUS];

                    data.readBytes(bs);
                    byte b0 = bs[0];
                    byte b1 = bs[1];
                    byte b2 = bs[2];
                    byte b3 = bs[3];
                    sumAlpha += weight * (b0 & 0xFF);
                    sumRed += weight * (b1 & 0xFF);
                    sumGreen += weight * (b2 & 0xFF);
                    sumBlue += weight * (b3 & 0xFF);
                    sumWeight += weight;
                }
            }
            // Dividing by the sum of the weights used keeps clipped windows normalised. Weights at
            // scaled distances between 1 and 2 are negative, so each channel is clamped to 0 to
            // 255.
            int red = (int) (sumRed / sumWeight + 0.5);
            int green = (int) (sumGreen / sumWeight + 0.5);
            int blue = (int) (sumBlue / sumWeight + 0.5);
            int alpha = (int) (sumAlpha / sumWeight + 0.5);
            if (red < 0) {
                red = 0;
            }
            if (green < 0) {
                green = 0;
            }
            if (blue < 0) {
                blue = 0;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            if (red > 0xFF) {
                red = 0xFF;
            }
            if (green > 0xFF) {
                green = 0xFF;
            }
            if (blue > 0xFF) {
                blue = 0xFF;
            }
            if (alpha > 0xFF) {
                alpha = 0xFF;
            }
            return SegmentList.fromArgb(alpha, red, green, blue);
        }

        @Override
        protected void releaseManaged() {
            data.closeBaseStream();
            super.releaseManaged();
        }
    }

    private static class ArrayResampleBuffer extends ResampleBuffer {
        private int[] pixels;
        private int writePos;
        private int lastRow;

        public ArrayResampleBuffer(final int width, final int height, final double[][] kernel) {
            super(width, height, kernel);
        }

        public void setPixels(final int[] pixels) {
            this.pixels = pixels;
            // The whole array is treated as the image: lastRow is its last row and writePos its
            // end, so with width 10 and 50 pixels, row r starts at r * 10.
            lastRow = this.pixels.length / width - 1;
            writePos = this.pixels.length;
        }

        @Override
        public void allocate(final int capacity) {
            pixels = IntArrays.newIntArray(capacity);
        }

        @Override
        public void pushRow(final int[] pixels, int offset, final int count, final int row) {
            // Wrapping happens only when a push starts exactly at the end of the array.
            if (writePos == this.pixels.length) {
                writePos = 0;
            }
            for (int col = 0; col < count; col++) {
                int pixel = pixels[offset++];
                this.pixels[writePos++] = pixel;
            }
            lastRow = row;
        }

        @Override
        public Color sample(final int x, final int y) {
            int minX = MathUtil.max(0, x - KERNEL_RADIUS);
            int maxX = MathUtil.min(width - 1, x + KERNEL_RADIUS);
            int minY = MathUtil.max(0, y - KERNEL_RADIUS);
            int maxY = MathUtil.min(height - 1, y + KERNEL_RADIUS);
            // Same row walk as the stream-backed buffer, reading ints directly and splitting each
            // into alpha, red, green and blue bytes.
            int base = writePos - (lastRow - maxY) * width;
            double sumAlpha = 0;
            double sumRed = 0;
            double sumGreen = 0;
            double sumBlue = 0;
            double sumWeight = 0;
            for (int row = maxY; row >= minY; row--) {
                base -= width;
                if (base < 0) {
                    base = pixels.length - width;
                }
                for (int col = minX; col <= maxX; col++) {
                    double weight = kernel[col - x + KERNEL_RADIUS][row - y + KERNEL_RADIUS];
                    int pixel = pixels[col + base];
                    byte b0 = (byte) (pixel >> 24);
                    byte b1 = (byte) (pixel >> 16 & 0xff);
                    byte b2 = (byte) (pixel >> 8 & 0xff);
                    byte b3 = (byte) (pixel & 0xff);
                    sumAlpha += weight * (b0 & 0xFF);
                    sumRed += weight * (b1 & 0xFF);
                    sumGreen += weight * (b2 & 0xFF);
                    sumBlue += weight * (b3 & 0xFF);
                    sumWeight += weight;
                }
            }
            int red = (int) (sumRed / sumWeight + 0.5);
            int green = (int) (sumGreen / sumWeight + 0.5);
            int blue = (int) (sumBlue / sumWeight + 0.5);
            int alpha = (int) (sumAlpha / sumWeight + 0.5);
            if (red < 0) {
                red = 0;
            }
            if (green < 0) {
                green = 0;
            }
            if (blue < 0) {
                blue = 0;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            if (red > 0xFF) {
                red = 0xFF;
            }
            if (green > 0xFF) {
                green = 0xFF;
            }
            if (blue > 0xFF) {
                blue = 0xFF;
            }
            if (alpha > 0xFF) {
                alpha = 0xFF;
            }
            return SegmentList.fromArgb(alpha, red, green, blue);
        }
    }
}
