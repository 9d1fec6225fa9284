/*
 * Resamples an ARGB image with a Lanczos kernel of radius 3. Source pixels arrive in rectangles
 * through process, and resampled pieces go to the loader returned by getLoader. When one call
 * covers the whole source, the caller's array is sampled in place. Otherwise rows are fed into a
 * seven-row ring held by a Convolver, kept in memory or, if that allocation runs out of memory, in
 * a byte stream. Each row that completes the right edge triggers resampling of the row three above
 * it, whose full neighbourhood is then present, and the final part also flushes the remaining
 * rows.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.ArrayBlock;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IntTile;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.shared.core.imaging.internal.processing.StatefulProcessor;

/// <summary>
/// Implements Lanczos3 (three-lobed Lanczos) resampling algorithm.
/// </summary>
public class Lanczos3Resampler extends FontBuffer implements StatefulProcessor {
    /**
     * Initializes a new instance of the {@link Lanczos3Resampler} class.
     */
    public Lanczos3Resampler(int newWidth, int newHeight, int realWidth, int realHeight, IPartialArgb32PixelLoader source, MemoryScope bufferFactory) {
        super(newWidth, newHeight, realWidth, realHeight, source, bufferFactory);
        // sourceWidth and sourceHeight take newWidth and newHeight, and every ring size, row width
        // and full-image test below uses them.
        this.sourceWidth = newWidth;
        this.sourceHeight = newHeight;
        // Built once from the scale factors, because the sampling grid is fixed; each entry is the
        // weight for one source offset in the 7x7 window.
        this.kernel = Lanczos3Resampler.buildKernel(this.getScaleX(), this.getScaleY());
    }


    /**
     * Processes the loaded pixels.
     */
    @Override
    public void process(Rectangle bounds, int[] buffer, Point topLeft, Point bottomRight) {
        int scanHeight = bounds.getHeight();
        int scanWidth = bounds.getWidth();
        int scanY = bounds.getTop();
        // True only when bounds start at the origin and match the full source size, so the buffer
        // already holds every row and no ring is needed.
        boolean singlePass = (scanWidth == sourceWidth) && (scanHeight == sourceHeight) && (bounds.getLeft() == 0) && (scanY == 0);
        if (singlePass) {
            // try single pass approach
            BufferConvolver convolver = new BufferConvolver(sourceWidth, sourceHeight, this.kernel);
            // This convolver is local and never stored in the field, so a later partial call still
            // creates its own ring.
            try {
                // Points sampling straight at the caller's array, with lastRow as its final row,
                // so row r starts at r*width.
                convolver.attachBuffer(buffer);
                {
                    // resample row-by-row
                    for (int y = 0; y < scanHeight; y++) {
                        resampleRow(convolver, y);
                    }
                }
            } finally {
                convolver.close();
            }
            // Called at the end of both paths of process.
            getBufferFactory().releaseUnusedProcessors();
            return;
        } else if (convolver == null) {
            // Seven rows (2*radius+1) is the smallest ring that holds a full vertical window:
            // resampling row 7 reads rows 4 through 10.
            int requiredBufferSize = 7 * sourceWidth;
            convolver = new BufferConvolver(sourceWidth, sourceHeight, this.kernel);
            boolean bufferAllocated = false;
            // create in-memory buffer
            try {
                convolver.allocate(requiredBufferSize);
                bufferAllocated = true;
            } catch (OutOfMemoryError ex) {
                // The half-built convolver is closed before falling back, so its resources are
                // released.
                convolver.close();
            }
            // create stream-based buffer
            if (!bufferAllocated) {
                // The stream ring has the same seven-row layout at four bytes per pixel.
                convolver = new StreamConvolver(sourceWidth, sourceHeight, this.kernel);
                convolver.allocate(requiredBufferSize);
            }
        } else {
            // Bounds at the origin begin a new pass over the image, so the ring positions return
            // to zero and later pushes overwrite the old rows.
            if (((bounds.getX() == 0) && (scanY == 0))) {
                convolver.reset();
            }
        }
        // push the rows and resample the lines whose neighbourhood is complete
        int rotatedScanY = bounds.getBottom();
        int blurHeight = scanHeight;
        {
            for (int y = 0; y < blurHeight; y++) {
                // Each row of the part is tagged with its absolute source row, which sample uses
                // to step back from the newest row.
                convolver.pushRows(buffer, (y * scanWidth), scanWidth, (scanY + y));
                // Resampling waits until a part reaches the right edge of the source (right is a
                // multiple of sourceWidth), because only then is the pushed row complete across
                // its width.
                boolean lastOfPart = (((bounds.getRight() % sourceWidth) == 0));
                if (lastOfPart) {
                    // Only the last row of a part ending at the bottom of the source has no
                    // further rows to wait for.
                    boolean lastPart = (rotatedScanY == sourceHeight) && (y == (blurHeight - 1));
                    if (lastPart) {
                        // only for last part, resample extra lines
                        int leftoverLines = radius;
                        // This loop resamples four rows, from three above the last row down to the
                        // last row itself, since no later push will complete them; sample clamps
                        // their windows at height-1.
                        for (int leftoverLine = 0; leftoverLine <= leftoverLines; leftoverLine++) {
                            resampleRow(convolver, scanY + y + leftoverLine - radius);
                        }
                    } else {
                        // Row scanY+y is the bottom of the window for the row radius above it:
                        // after pushing row 10, row 7 is resampled. For the first three rows this
                        // is negative, and resampleRow ignores it.
                        int lastLine = scanY + y - radius;
                        resampleRow(convolver, lastLine);
                    }
                }
            }
        }
        getBufferFactory().releaseUnusedProcessors();
    }

    /**
     * Releases unmanaged and - optionally - managed resources.
     */
    @Override
    protected void releaseManagedResources() {
        // Only the ring kept across calls lives in the field; closing it releases its array or
        // stream.
        if (convolver != null) {
            convolver.close();
            convolver = null;
        }
        super.releaseManagedResources();
    }

    /**
     * Ring of rows stored as big-endian ARGB bytes in a stream, used when the int array cannot be
     * allocated.
     */
    private static class StreamConvolver extends Convolver {
        public StreamConvolver(int width, int height, double[][] kernel) {
            super(width, height, kernel);
        }

        @Override
        public void allocate(int size) {
            // size counts pixels at four bytes each, widened to long so the byte length cannot
            // overflow int.
            this.stream = StreamCache.createStream((long) size * 4);
        }

        private StreamContainer stream;
        /**
         * Next pixel slot to write, counted in pixels rather than bytes.
         */
        private int writePos;
        /**
         * Source row of the most recent push, the reference sample steps back from.
         */
        private int lastRow;

        @Override
        public void pushRows(int[] buffer, int index, int count, int row) {
            // Wraps to the start only when the write slot sits exactly at the end of the stream.
            if ((long) writePos * 4 == this.stream.getLength()) {
                writePos = 0;
            }
            this.stream.seek((long) writePos * 4, 0);
            byte[] buffArray = new byte[4];
            for (int i = 0; i < count; i++) {
                int argb = buffer[index++];
                // Alpha first, then red, green and blue; sample reassembles them in the same
                // order.
                buffArray[0] = (byte) (argb >> 24);
                buffArray[1] = (byte) ((argb >> 16) & 255);
                buffArray[2] = (byte) ((argb >> 8) & 255);
                buffArray[3] = (byte) (argb & 255);
                this.stream.write(buffArray);
                writePos++;
            }
            lastRow = row;
        }

        @Override
        public void reset() {
            lastRow = 0;
            writePos = 0;
        }

        @Override
        public int sample(int x, int y) {
            // The window is clipped to the image, so edge pixels use fewer taps, and the division
            // by the summed weight renormalizes them.
            int start = MathUtils.max(0, x - radius);
            int end = MathUtils.min(width - 1, x + radius);
            int nTop = MathUtils.max(0, y - radius);
            int nBottom = MathUtils.min(height - 1, y + radius);
            // position starts just after the newest row; stepping back lastRow - nBottom rows
            // leaves it just past the end of row nBottom.
            long position = writePos;
            // step back from the newest row to the bottom row of the window
            position -= (long) (lastRow - nBottom) * width;
            double nWeightA = 0D;
            double nWeightR = 0D;
            double nWeightG = 0D;
            double nWeightB = 0D;
            double nWeight = 0D;
            // Walks upward from the bottom row, each step moving position to the start of the next
            // row up.
            for (int row = nBottom; row >= nTop; row--) {
                position -= width;
                // A negative position wraps to the last row slot of the ring.
                if (position < 0) position = stream.getLength() / 4 - width;
                stream.seek((position + start) * 4, 0);
                byte[] buffArray = new byte[4];
                for (int col = start; col <= end; col++) {
                    // Offsets from the centre are shifted by radius into 0..6, so the centre pixel
                    // itself uses kernel[3][3].
                    double normalizedWeight = kernel[col - x + radius][row - y + radius];
                    stream.read(buffArray);
                    int argb = ((buffArray[0] & 255) << 24) | ((buffArray[1] & 255) << 16) | ((buffArray[2] & 255) << 8) | (buffArray[3] & 255);
                    nWeightA += normalizedWeight * ((argb >> 24) & 255);
                    nWeightR += normalizedWeight * ((argb >> 16) & 255);
                    nWeightG += normalizedWeight * ((argb >> 8) & 255);
                    nWeightB += normalizedWeight * (argb & 255);
                    nWeight += normalizedWeight;
                }
            }
            // Zero total weight would make every division NaN; dividing by one keeps the channels
            // at their sums.
            if (nWeight == 0D) {
                nWeight = 1f;
            }
            // Each channel is its weighted sum divided by the total weight, offset by 0.5 before
            // conversion to an int.
            int r = TypeHelper.castToInt((double) ((nWeightR / nWeight) + 0.5D));
            int g = TypeHelper.castToInt((double) ((nWeightG / nWeight) + 0.5D));
            int b = TypeHelper.castToInt((double) ((nWeightB / nWeight) + 0.5D));
            int a = TypeHelper.castToInt((double) ((nWeightA / nWeight) + 0.5D));
            // Lanczos weights have negative lobes, so an average can fall below 0 or exceed 255
            // near sharp edges; each channel is clamped into byte range.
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
            return (a << 24) | (r << 16) | (g << 8) | b;
        }

        @Override
        public void saveState(State state) {
            // Only the ring positions are saved, not the pixels the ring holds.
            state.setLastRow(lastRow);
            state.setWritePos(writePos);
        }

        @Override
        public void restoreState(State state) {
            lastRow = state.getLastRow();
            writePos = state.getWritePos();
        }

        @Override
        protected void releaseManagedResources() {
            stream.dispose();
            super.releaseManagedResources();
        }
    }

    /**
     * Ring of rows in an int array or, after attachBuffer, the whole image array read in place.
     */
    private static class BufferConvolver extends Convolver {
        public BufferConvolver(int width, int height, double[][] kernel) {
            super(width, height, kernel);
        }

        public final void attachBuffer(int[] buffer) {
            this.buffer = buffer;
            // With writePos at the array end and lastRow at the final row, stepping back lands row
            // r at offset r*width with no wraparound.
            lastRow = (buffer.length / width) - 1;
            writePos = this.buffer.length;
        }

        @Override
        public void allocate(int requiredBufferSize) {
            // requiredBufferSize is in pixels; process asks for 7*sourceWidth.
            this.buffer = new int[requiredBufferSize];
        }

        @Override
        public void pushRows(int[] buffer, int index, int count, int row) {
            // Same wrap rule as the stream ring: the slot returns to zero only when it sits
            // exactly at the end.
            if (writePos == this.buffer.length) writePos = 0;
            // count is the width of the pushed part, copied out of the caller's array.
            System.arraycopy(buffer, index, this.buffer, writePos, count);
            writePos += count;
            lastRow = row;
        }

        @Override
        public void reset() {
            lastRow = 0;
            writePos = 0;
        }

        @Override
        public int sample(int x, int y) {
            int nLeft = MathUtils.max(0, x - radius);
            int nRight = MathUtils.min(width - 1, x + radius);
            int nTop = MathUtils.max(0, y - radius);
            int nBottom = MathUtils.min(height - 1, y + radius);
            // As in the stream ring, position ends just past row nBottom after stepping back
            // lastRow - nBottom rows.
            int position = writePos;
            // step back from the newest row to the bottom row of the window
            position -= (lastRow - nBottom) * width;
            double nWeightA = 0D;
            double nWeightR = 0D;
            double nWeightG = 0D;
            double nWeightB = 0D;
            double nWeight = 0D;
            int row = nBottom;
            int[] buf = this.buffer;
            // Precomputed offsets turn a source column or row directly into its kernel index.
            int radYDelta = -y + radius;
            int radXDelta = -x + radius;
            while (row >= nTop) {
                position -= width;
                // A negative position wraps to the last row slot of the array.
                if (position < 0) position = buf.length - width;
                int radY = row + radYDelta;
                for (int col = nLeft; col <= nRight; col++) {
                    int radX = col + radXDelta;
                    double normalizedWeight = kernel[radX][radY];
                    int argb = this.buffer[col + position];
                    byte a = (byte) ((argb >> 24) & 255);
                    byte r = (byte) ((argb >> 16) & 255);
                    byte g = (byte) ((argb >> 8) & 255);
                    byte b = (byte) (argb & 255);
                    // Fully transparent pixels add neither colour nor weight, so their RGB does
                    // not bleed into neighbours; the stream ring counts every tap.
                    if ((a & 255) > 0) {
                        nWeightA += normalizedWeight * (a & 255);
                        nWeightR += normalizedWeight * (r & 255);
                        nWeightG += normalizedWeight * (g & 255);
                        nWeightB += normalizedWeight * (b & 255);
                        nWeight += normalizedWeight;
                    }
                }
                row--;
            }
            // When every tap is transparent, all sums stay zero and dividing by one yields 0 in
            // every channel.
            if (nWeight == 0D) {
                nWeight = 1f;
            }
            int r = TypeHelper.castToInt((double) ((nWeightR / nWeight) + 0.5D));
            int g = TypeHelper.castToInt((double) ((nWeightG / nWeight) + 0.5D));
            int b = TypeHelper.castToInt((double) ((nWeightB / nWeight) + 0.5D));
            int a = TypeHelper.castToInt((double) ((nWeightA / nWeight) + 0.5D));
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
            return (a << 24) | (r << 16) | (g << 8) | b;
        }

        @Override
        public void saveState(State state) {
            state.setLastRow(lastRow);
            state.setWritePos(writePos);
        }

        @Override
        public void restoreState(State state) {
            lastRow = state.getLastRow();
            writePos = state.getWritePos();
        }

        private int[] buffer;
        /**
         * Next pixel slot to write; after attachBuffer it equals the array length.
         */
        private int writePos;
        /**
         * Source row of the most recent push, the reference sample steps back from.
         */
        private int lastRow;
    }

    /**
     * Common base for both rings: it holds the kernel and the source size and defines the push,
     * sample, reset and state operations that process relies on.
     */
    private abstract static class Convolver extends DisposableObject {
        /**
         * length becomes width and treshold becomes height.
         */
        protected Convolver(int length, int treshold, double[][] weightChart) {
            kernel = weightChart;
            width = length;
            height = treshold;
        }

        public abstract void allocate(int requiredBufferSize);

        /**
         * Appends count pixels from buffer starting at index and records y as the newest row.
         */
        public abstract void pushRows(int[] buffer, int index, int count, int y);

        public abstract void reset();

        /**
         * Returns the filtered ARGB value for source pixel (x, y) from the window around it.
         */
        public abstract int sample(int x, int y);

        public abstract void saveState(State state);

        public abstract void restoreState(State state);

        protected final double[][] kernel;
        protected final int width;
        protected final int height;
    }

    /**
     * Returns null while no ring exists, for example when only single-pass calls have run.
     */
    @Override
    public final Object saveState() {
        State state = null;
        if (convolver != null) {
            state = new State();
            convolver.saveState(state);
        }
        return state;
    }

    @Override
    public final void restoreState(Object state) {
        // Anything other than a State, including null, is ignored, and so is any state when no
        // ring exists.
        if ((convolver != null) && TypeHelper.isInstanceOf(state, State.class)) {
            convolver.restoreState((State) state);
        }
    }

    /**
     * Resamples the output pixels that alignToSourcePixels ties to source row y, writes them into
     * a tile and passes the tile to the loader.
     */
    private void resampleRow(Convolver convolver, int y) {
        // Early pushes produce negative rows, before radius rows sit above the window's bottom,
        // and those rows are skipped.
        if (y < 0) {
            return;
        }
        // An empty mapped rectangle produces no output.
        Rectangle rect = this.alignToSourcePixels(new Rectangle(0, y, this.sourceWidth, 1));
        int totalBufferSize = rect.getWidth() * rect.getHeight();
        int currentBufferSize = 0;
        if ((rect.getWidth() > 0) && (rect.getHeight() > 0)) {
            int left = rect.getLeft();
            int top = rect.getTop();
            // preallocation
            ArrayBlock memBlock2 = AllocatorFactory.getAllocator(0).allocate(int.class, rect.getWidth(), rect.getHeight());
            // The tile takes the block's dimensions, which become the stride and step sizes below.
            Rectangle rect2 = new Rectangle(rect.getX(), rect.getY(), memBlock2.getWidth(), memBlock2.getHeight());
            IntTile bits2 = new IntTile(rect2, (int[]) memBlock2.getData());
            int segmentWidth = bits2.getBounds().getWidth();
            int segmentHeight = bits2.getBounds().getHeight();
            int partWidth = segmentWidth;
            int partHeight = segmentHeight;
            int bufferCountX = 0;
            int bufferCountY = 0;
            double rcpScaleX = this.getInvScaleX();
            double rcpScaleY = this.getInvScaleY();
            IPartialArgb32PixelLoader blur = this.getLoader();
            // Loops until as many pixels as the rectangle holds have been sent, clipping each part
            // against the rectangle's right and bottom edges.
            while (currentBufferSize < totalBufferSize) {
                int partRight = left + (bufferCountX) + (partWidth);
                if ((partRight > rect.getRight())) {
                    partWidth -= (partRight - rect.getRight());
                }
                int partBottom = top + (bufferCountY) + (partHeight);
                if ((partBottom > rect.getBottom())) {
                    partHeight -= (partBottom - rect.getBottom());
                }
                int[] buffer = bits2.getPixels();
                {
                    for (int y2 = 0; y2 < partHeight; y2++) {
                        for (int x = 0; x < partWidth; x++) {
                            // Pixel centres map back through the inverse scale: with invScaleX 2,
                            // output column 3 gives 3.5*2 = 7, so source column 7 is the window
                            // centre.
                            double sx = (x + (left) + (bufferCountX)) + 0.5D;
                            double sy = (y2 + (top) + (bufferCountY)) + 0.5D;
                            sx *= rcpScaleX;
                            sy *= rcpScaleY;
                            int newValue = convolver.sample(TypeHelper.castToInt(sx), TypeHelper.castToInt((sy)));
                            buffer[x + (y2 * segmentWidth)] = newValue;
                        }
                    }
                }
                Rectangle partCoords = new Rectangle((int) (left + (bufferCountX)), (int) (top + (bufferCountY)), (int) (partWidth), (int) (partHeight));
                // Each part is passed on with its position in output coordinates.
                blur.process(partCoords, buffer, partCoords.getLocation(), new Point(partCoords.getRight(), partCoords.getBottom()));
                currentBufferSize += partWidth * partHeight;
                // Parts taller than one row step down by their height; one-row parts step across,
                // then move to the next row once the rectangle width is covered, restoring the
                // full part width.
                if (partHeight > 1) {
                    bufferCountY += partHeight;
                } else {
                    bufferCountX += partWidth;
                    if (bufferCountX >= rect.getWidth()) {
                        bufferCountX = 0;
                        bufferCountY++;
                        partWidth = segmentWidth;
                    }
                }
            }
        }
    }

    /**
     * Each weight is the product of one-dimensional Lanczos values for the horizontal and vertical
     * offsets, with the offsets scaled by kw and kh.
     */
    private static double[][] buildKernel(double kw, double kh) {
        double[][] kernel = new double[2 * radius + 1][2 * radius + 1];
        for (int ky = -radius; ky <= radius; ky++) {
            double dy = ky * kh;
            // L(d) = 3 sin(pi d) sin(pi d / 3) / (pi^2 d^2); with kh 0.5 and ky 1, d is 0.5 and L
            // is 3*1*0.5/(pi^2*0.25), about 0.61.
            double wy = ((radius * Math.sin(dy * Math.PI)) * Math.sin((dy * Math.PI) / radius)) / (Math.PI * Math.PI * dy * dy);
            // At d = 0 the formula is 0/0 and gives NaN; 1 is the value it approaches there.
            if (DoubleHashes.isNaN(wy)) wy = 1;
            for (int kx = -radius; kx <= radius; kx++) {
                double dx = kx * kw;
                double wx = ((radius * Math.sin(dx * Math.PI)) * Math.sin((dx * Math.PI) / radius)) / (Math.PI * Math.PI * dx * dx);
                if (DoubleHashes.isNaN(wx)) wx = 1;
                // Stored as [x offset + radius][y offset + radius], the order sample indexes it
                // in; weights are not normalized here, because sample divides by the sum of the
                // taps it uses.
                kernel[kx + radius][ky + radius] = wx * wy;
            }
        }
        return kernel;
    }


    /**
     * Support value
     */
    private static final int radius = 3;
    /**
     * Original image width
     */
    private final int sourceWidth;
    /**
     * Original image height
     */
    private final int sourceHeight;
    /**
     * Kernel filter values;
     */
    private final double[][] kernel;
    /**
     * Ring kept across partial process calls; it is null until the first partial call and after
     * release.
     */
    private Convolver convolver;

    /**
     * Carries a ring's write position and newest row between saveState and restoreState.
     */
    private static class State {
        private int lastRow;
        private int writePos;

        public final int getLastRow() {
            return lastRow;
        }

        public final void setLastRow(int value) {
            lastRow = value;
        }

        public final int getWritePos() {
            return writePos;
        }

        public final void setWritePos(int value) {
            writePos = value;
        }
    }
}
