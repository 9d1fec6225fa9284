/*
 * Resamples an image with a 7×7 windowed-sinc kernel whose weights depend on the scale factors.
 * process takes source pixels by rectangle. A rectangle covering the whole image is sampled
 * straight from its array. Any other rectangle is pushed row by row into a ring of seven image
 * rows, held in an int array or, when that allocation runs out of memory, in a stream. Once a row
 * is complete, processRow fills the area that getSourceRectangle gives for the source row three
 * lines above, since sampling needs three rows on each side.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.imagecore.PixelWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.awt.Color;

class SincResampler extends Resampler {
    /**
     * Half-width of the kernel; the code below writes it as the literal 3, with 7 (2×3+1) as the
     * window size.
     */
    private static final int Radius = 3;
    private final int width;
    private final int height;
    /**
     * Weights indexed as [horizontal offset + 3][vertical offset + 3], built once in the
     * constructor and shared by every kernel object.
     */
    private final double[][] kernel;
    /**
     * Ring buffer created on the first partial rectangle and reused for all later ones; released
     * in disposeManagedResources.
     */
    private ResampleKernel buffer;

    public SincResampler(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, PixelWriter source) {
        super(sourceWidth, sourceHeight, targetWidth, targetHeight, source);
        this.width = sourceWidth;
        this.height = sourceHeight;
        this.kernel = buildSincKernel(this.getScaleX(), this.getScaleY());
    }

    @Override
    public void process(Rectangle2 sourceRectangle, int[] sourcePixels, Point2 offset, Point2 size) {
        int i;
        if (sourceRectangle.getWidth() == this.width && sourceRectangle.getHeight() == this.height && (sourceRectangle.getLeft() == 0) & (sourceRectangle.getTop() == 0)) {
            // The whole image is already present, so the source array itself serves as the
            // kernel's pixels and every row can be processed in order with no lag.
            ArrayKernel fullKernel = new ArrayKernel(this.width, this.height, this.kernel);
            fullKernel.setPixels(sourcePixels);

            for(int row = 0; row < sourceRectangle.getHeight(); ++row) {
                this.processRow(fullKernel, row);
            }
        } else {
            int bufferLength;
            if (this.buffer == null) {
                // Seven full rows, exactly the vertical extent of the kernel window.
                bufferLength = this.width * 7;
                this.buffer = new ArrayKernel(this.width, this.height, this.kernel);
                boolean allocated = false;

                try {
                    this.buffer.allocate(bufferLength);
                    allocated = true;
                } catch (OutOfMemoryError e) {
                    allocated = false;
                }

                // Fall back to a stream-backed buffer when the array cannot be allocated.
                if (!allocated) {
                    this.buffer = new StreamKernel(this.width, this.height, this.kernel);
                    this.buffer.allocate(bufferLength);
                }
            }

            for(i = 0; i < sourceRectangle.getHeight(); ++i) {
                // Appends this rectangle row at its absolute image row; pieces narrower than the
                // image fill one ring row across several calls.
                this.buffer.pushRows(sourcePixels, i * sourceRectangle.getWidth(), sourceRectangle.getWidth(), sourceRectangle.getTop() + i);
                // Only a piece ending at the image's right edge completes a row, so sampling waits
                // until then.
                if (sourceRectangle.getRight() % this.width == 0) {
                    boolean isLastRow = sourceRectangle.getBottom() == this.height && i == sourceRectangle.getHeight() - 1;
                    int extraRow;
                    if (isLastRow) {
                        // At the image's last row the rows still held back are flushed: with
                        // height 10, rows 6, 7, 8 and 9 are processed.
                        for(extraRow = 0; extraRow <= 3; ++extraRow) {
                            this.processRow(this.buffer, sourceRectangle.getTop() + i + extraRow - 3);
                        }
                    } else {
                        // Processes the row three above the one just pushed, so its lower
                        // neighbours are already buffered; for the first three rows this is
                        // negative and processRow ignores it.
                        this.processRow(this.buffer, sourceRectangle.getTop() + i - 3);
                    }
                }
            }

        }
    }

    @Override
    protected void disposeManagedResources() {
        if (this.buffer != null) {
            this.buffer.dispose();
        }

        super.disposeManagedResources();
    }

    // Lanczos-3 windowed sinc weights; the NaN at zero offset maps to 1.
    private static double[][] buildSincKernel(double invScaleX, double invScaleY) {
        // One entry per pair of offsets from -3 to 3.
        double[][] newKernel = new double[7][7];

        for(int y = -3; y <= 3; ++y) {
            double wy = invScaleY * (double)y;
            // 9.8696… is π squared, so this is 3·sin(πt)·sin(πt/3)/(π²t²); with a factor of 1
            // every nonzero integer offset gives sin(πk)≈0, leaving essentially a single centre
            // weight of 1.
            wy = 3.0D * MathHelper.sin(wy * 3.141592653589793D) * MathHelper.sin(wy * 3.141592653589793D / 3.0D) / (9.869604401089358D * wy * wy);
            if (DoubleParser.isNaN(wy)) {
                wy = 1.0D;
            }

            for(int x = -3; x <= 3; ++x) {
                double wx = invScaleX * (double)x;
                wx = 3.0D * MathHelper.sin(wx * 3.141592653589793D) * MathHelper.sin(wx * 3.141592653589793D / 3.0D) / (9.869604401089358D * wx * wx);
                if (DoubleParser.isNaN(wx)) {
                    wx = 1.0D;
                }

                // Separable: each weight is the horizontal weight times the vertical one.
                newKernel[x + 3][y + 3] = wx * wy;
            }
        }

        return newKernel;
    }

    /**
     * Computes the output area for one source row, fills it from the kernel and hands it to the
     * writer; negative rows, produced by the three-row lag, do nothing.
     */
    private void processRow(ResampleKernel resampleKernel, int row) {
        if (row >= 0) {
            Rectangle2 sourceRectangle = this.getSourceRectangle(new Rectangle2(0, row, this.width, 1)).copy();
            if (sourceRectangle.getWidth() > 0 && sourceRectangle.getHeight() > 0) {
                int left = sourceRectangle.getLeft();
                int top = sourceRectangle.getTop();
                // The raster may be smaller than the area, so the loop below fills and writes it
                // one tile at a time, clipping dw and dh at the area's right and bottom edges.
                RasterSurface rasterSurface = RasterUtils.allocateRaster(sourceRectangle.copy());
                int pixelsWidth = rasterSurface.getBounds().getWidth();
                int index = 0;
                int pixelsToWrite = sourceRectangle.getWidth() * sourceRectangle.getHeight();
                int dw = rasterSurface.getBounds().getWidth();
                int dh = rasterSurface.getBounds().getHeight();
                int dx = 0;
                int dy = 0;
                double scaleX = this.getInverseScaleX();
                double scaleY = this.getInverseScaleY();
                PixelWriter target = this.getSource();

                while(index < pixelsToWrite) {
                    if (left + dx + dw > sourceRectangle.getRight()) {
                        dw -= left + dx + dw - sourceRectangle.getRight();
                    }

                    if (top + dy + dh > sourceRectangle.getBottom()) {
                        dh -= top + dy + dh - sourceRectangle.getBottom();
                    }

                    for(int y = 0; y < dh; ++y) {
                        for(int x = 0; x < dw; ++x) {
                            // Maps the output pixel's centre back to a source coordinate and
                            // truncates; with an inverse scale of 2, output x 3 reads source x
                            // (3.5×2)=7.
                            int sampleX = (int)(scaleX * ((double)(x + left + dx) + 0.5D));
                            int sampleY = (int)(scaleY * ((double)(y + top + dy) + 0.5D));
                            Color color = resampleKernel.sampleAt(sampleX, sampleY);
                            rasterSurface.getPixels()[x + y * pixelsWidth] = RasterUtils.toArgbInt(color);
                        }
                    }

                    Rectangle2 currentRectangle = new Rectangle2(left + dx, top + dy, dw, dh);
                    // Each finished tile goes to the writer at its own position before the raster
                    // is reused for the next tile.
                    target.process(currentRectangle.copy(), rasterSurface.getPixels(), currentRectangle.getLocation().copy(), new Point2(currentRectangle.getRight(), currentRectangle.getBottom()));
                    index += dw * dh;
                    // A tile spanning several rows moves down by its height; a one-row tile moves
                    // right and, at the end of the row, wraps to the next row with the full tile
                    // width restored.
                    if (dh > 1) {
                        dy += dh;
                    } else {
                        dx += dw;
                        if (dx >= sourceRectangle.getWidth()) {
                            dx = 0;
                            ++dy;
                            dw = rasterSurface.getBounds().getWidth();
                        }
                    }
                }

            }
        }
    }

    /**
     * Keeps pixels in an int array used as a ring of image rows; writePosition is the index after
     * the last written pixel and currentRow the absolute row of the last push.
     */
    private static class ArrayKernel extends ResampleKernel {
        private int[] pixels;
        private int writePosition;
        private int currentRow;

        public ArrayKernel(int width, int height, double[][] kernel) {
            super(width, height, kernel);
        }

        public void setPixels(int[] pixels) {
            this.pixels = pixels;
            // Pointing after the last pixel with currentRow on the last row makes sampleAt address
            // rows at their true offsets, row j starting at j×width.
            this.currentRow = pixels.length / this.width - 1;
            this.writePosition = this.pixels.length;
        }

        @Override
        public void allocate(int length) {
            this.pixels = ArrayUtil.newIntArray(length);
        }

        @Override
        public void pushRows(int[] sourcePixels, int pixelsIndex, int pixelsWidth, int row) {
            // Wraps to the start once the ring is full, overwriting the oldest row.
            if (this.writePosition == this.pixels.length) {
                this.writePosition = 0;
            }

            for(int i = 0; i < pixelsWidth; ++i) {
                int pixel = sourcePixels[pixelsIndex++];
                this.pixels[this.writePosition++] = pixel;
            }

            this.currentRow = row;
        }

        @Override
        public Color sampleAt(int x, int y) {
            int startX = MathHelper.max(0, x - 3);
            int endX = MathHelper.min(this.width - 1, x + 3);
            int startY = MathHelper.max(0, y - 3);
            int endY = MathHelper.min(this.height - 1, y + 3);
            // Steps back from the end of currentRow to the end of row endY; the loop then
            // subtracts one row before each read. Example: width 10, ring 70, writePosition 20,
            // currentRow 8 and endY 8 give 20, so row 8 is read at 10, row 7 at 0, and row 6 wraps
            // to 60.
            int currentPosition = this.writePosition - (this.currentRow - endY) * this.width;
            double numeratorA = 0.0D;
            double numeratorR = 0.0D;
            double numeratorG = 0.0D;
            double numeratorB = 0.0D;
            double denominator = 0.0D;

            for(int j = endY; j >= startY; --j) {
                currentPosition -= this.width;
                if (currentPosition < 0) {
                    currentPosition = this.pixels.length - this.width;
                }

                for(int i = startX; i <= endX; ++i) {
                    // Offsets from the sample centre select the weight; clipping at the image
                    // edges leaves out part of the window.
                    double weight = this.kernel[i - x + 3][j - y + 3];
                    int pixel = this.pixels[i + currentPosition];
                    byte aPixel = (byte)(pixel >> 24);
                    byte rPixel = (byte)(pixel >> 16 & 255);
                    byte gPixel = (byte)(pixel >> 8 & 255);
                    byte bPixel = (byte)(pixel & 255);
                    numeratorA += weight * (double)(aPixel & 255);
                    numeratorR += weight * (double)(rPixel & 255);
                    numeratorG += weight * (double)(gPixel & 255);
                    numeratorB += weight * (double)(bPixel & 255);
                    denominator += weight;
                }
            }

            // Divides by the sum of the weights actually used, so clipped windows at image edges
            // still average correctly, and rounds by adding 0.5 before truncating.
            int r = (int)(numeratorR / denominator + 0.5D);
            int g = (int)(numeratorG / denominator + 0.5D);
            int b = (int)(numeratorB / denominator + 0.5D);
            int a = (int)(numeratorA / denominator + 0.5D);
            // Negative kernel lobes can push a channel below 0 or above 255, so each channel is
            // clamped.
            if (r < 0) {
                r = 0;
            }

            if (g < 0) {
                g = 0;
            }

            if (b < 0) {
                b = 0;
            }

            if (a < 0) {
                a = 0;
            }

            if (r > 255) {
                r = 255;
            }

            if (g > 255) {
                g = 255;
            }

            if (b > 255) {
                b = 255;
            }

            if (a > 255) {
                a = 255;
            }

            return RasterUtils.colorFromArgb(a, r, g, b);
        }
    }

    /**
     * The same ring of rows as ArrayKernel, but held in a stream from MemoryManager, four bytes
     * per pixel in A, R, G, B order.
     */
    private static class StreamKernel extends ResampleKernel {
        private BoundedStream stream;
        private int writePosition;
        private int currentRow;

        public StreamKernel(int width, int height, double[][] kernel) {
            super(width, height, kernel);
        }

        @Override
        public void allocate(int length) {
            this.stream = MemoryManager.createStream((long)(length * 4));
        }

        @Override
        public void pushRows(int[] sourcePixels, int pixelsIndex, int pixelsWidth, int row) {
            // Wraps when the byte offset reaches the stream length, overwriting the oldest row.
            if ((long)this.writePosition * 4L == this.stream.getLength()) {
                this.writePosition = 0;
            }

            this.stream.seek((long)(this.writePosition * 4), 0);
            byte[] bytePixel = new byte[4];

            for(int i = 0; i < pixelsWidth; ++i) {
                int pixel = sourcePixels[pixelsIndex++];
                bytePixel[0] = (byte)(pixel >> 24);
                bytePixel[1] = (byte)(pixel >> 16 & 255);
                bytePixel[2] = (byte)(pixel >> 8 & 255);
                bytePixel[3] = (byte)(pixel & 255);
                this.stream.writeBytes(bytePixel);
                ++this.writePosition;
            }

            this.currentRow = row;
        }

        @Override
        public Color sampleAt(int x, int y) {
            int startX = MathHelper.max(0, x - 3);
            int endX = MathHelper.min(this.width - 1, x + 3);
            int startY = MathHelper.max(0, y - 3);
            int endY = MathHelper.min(this.height - 1, y + 3);
            // Same row arithmetic as in ArrayKernel, counted in pixels; byte offsets are this
            // value times 4.
            long currentPosition = (long)(this.writePosition - (this.currentRow - endY) * this.width);
            double numeratorA = 0.0D;
            double numeratorR = 0.0D;
            double numeratorG = 0.0D;
            double numeratorB = 0.0D;
            double denominator = 0.0D;

            for(int j = endY; j >= startY; --j) {
                currentPosition -= (long)this.width;
                if (currentPosition < 0L) {
                    currentPosition = this.stream.getLength() / 4L - (long)this.width;
                }

                // The pixels from startX to endX of one row are consecutive, so one seek is
                // followed by sequential reads.
                this.stream.seek((currentPosition + (long)startX) * 4L, 0);
                byte[] bytePixel = new byte[4];

                for(int i = startX; i <= endX; ++i) {
                    double weight = this.kernel[i - x + 3][j - y + 3];
                    this.stream.readBytes(bytePixel);
                    byte aPixel = bytePixel[0];
                    byte rPixel = bytePixel[1];
                    byte gPixel = bytePixel[2];
                    byte bPixel = bytePixel[3];
                    numeratorA += weight * (double)(aPixel & 255);
                    numeratorR += weight * (double)(rPixel & 255);
                    numeratorG += weight * (double)(gPixel & 255);
                    numeratorB += weight * (double)(bPixel & 255);
                    denominator += weight;
                }
            }

            int r = (int)(numeratorR / denominator + 0.5D);
            int g = (int)(numeratorG / denominator + 0.5D);
            int b = (int)(numeratorB / denominator + 0.5D);
            int a = (int)(numeratorA / denominator + 0.5D);
            if (r < 0) {
                r = 0;
            }

            if (g < 0) {
                g = 0;
            }

            if (b < 0) {
                b = 0;
            }

            if (a < 0) {
                a = 0;
            }

            if (r > 255) {
                r = 255;
            }

            if (g > 255) {
                g = 255;
            }

            if (b > 255) {
                b = 255;
            }

            if (a > 255) {
                a = 255;
            }

            return RasterUtils.colorFromArgb(a, r, g, b);
        }

        @Override
        protected void disposeManagedResources() {
            this.stream.dispose();
            super.disposeManagedResources();
        }
    }

    /**
     * Common contract: allocate reserves room for a number of pixels, pushRows appends part of a
     * row and records its absolute row, and sampleAt returns the weighted average around a source
     * point.
     */
    private abstract static class ResampleKernel extends DisposableBase {
        protected final double[][] kernel;
        protected final int width;
        protected final int height;

        protected ResampleKernel(int width, int height, double[][] kernel) {
            this.kernel = kernel;
            this.width = width;
            this.height = height;
        }

        public abstract void allocate(int length);

        public abstract void pushRows(int[] sourcePixels, int pixelsIndex, int pixelsWidth, int row);

        public abstract Color sampleAt(int x, int y);
    }
}
