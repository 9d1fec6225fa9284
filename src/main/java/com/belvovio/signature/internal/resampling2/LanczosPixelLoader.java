/*
 * Resamples 64-bit ARGB pixels with a 7×7 Lanczos kernel of radius 3 and passes the result to the
 * wrapped loader in tiles. When process64 receives the whole frame at (0,0), it uses the caller's
 * array as the source. Partial rectangles are instead copied into a seven-row ring cache, and each
 * row is resampled three rows after it is stored, so the rows below it are already present. The
 * ring is an in-memory ArrayCache, or a StreamCache if the array cannot be allocated. saveState
 * and restoreState capture only the ring's row and cursor.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.ArrayBlock;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;

/// <summary>
/// Provides resampling using Lanczos interpolation.
/// </summary>
public class LanczosPixelLoader extends PartialResampler implements IPartialArgb64PixelLoader, com.belvovio.signature.internal.c.a.i.internal.state.IStateful
{
    /**
     * Width and height given to the constructor; they size the cache rows and decide whether an
     * incoming rectangle is the whole frame.
     */
    private final int targetWidth;
    private final int targetHeight;
    /**
     * The 7×7 weights are indexed [x + 3][y + 3], built once from the scale factors and shared by
     * every cache this loader creates.
     */
    private final double[][] kernel;

    /**
     * Ring cache for partial input, created on the first partial process64 call and reused by
     * later calls until disposal; null before that.
     */
    private KernelCache cache;

    public LanczosPixelLoader(int width, int height, int left, int top, IPartialArgb64PixelLoader loader, MemoryScope buffer)
    {
        super(width, height, left, top, loader, buffer);

        this.targetWidth = width;
        this.targetHeight = height;
        // Built after the super call, since it reads the inherited scale factors.
        this.kernel = createKernel(this.getScaleX(), this.getScaleY());
    }

    @Override
    public final Object saveState()
    {
        // Stays null when no partial call has created a cache yet; only the row and cursor are
        // captured, not the cached pixel data.
        Snapshot snapshot = null;

        if (this.cache != null)
        {
            snapshot = new Snapshot();
            this.cache.saveState(snapshot);
        }

        return snapshot;
    }

    @Override
    public final void restoreState(Object state)
    {
        // Ignored when there is no cache yet or the state is not a Snapshot, such as the null that
        // saveState returns before any partial call.
        if (this.cache != null && TypeHelper.isInstanceOf(state, Snapshot.class))
        {
            this.cache.restoreState((Snapshot) state);
        }
    }

    @Override
    public void process(Rectangle rect, int[] pixels, Point point1, Point point2)
    {
        // Only the 64-bit path is implemented, so 32-bit input is rejected.
        throw new NotSupportedException();
    }

    @Override
    public final void process64(Rectangle rect, long[] pixels, Point point1, Point point2)
    {
        // A rectangle at (0,0) that covers the whole target size means the caller's array already
        // holds every row, so it is wrapped as the cache instead of being copied.
        if (rect.getWidth() == this.targetWidth && rect.getHeight() == this.targetHeight && rect.getLeft() == 0 && rect.getTop() == 0)
        {
            // A temporary cache over the caller's array; setBuffer makes the last row the newest,
            // so every row can be sampled at once.
            ArrayCache cache = new ArrayCache(this.targetWidth, this.targetHeight, this.kernel);
            try
            {
                cache.setBuffer(pixels);
                for (int row = 0; row < rect.getHeight(); row++)
                {
                    this.resampleRow(cache, row);
                }
            }
            finally
            {
                // Closed even when resampling throws.
                cache.close();
            }
        }
        else
        {
            if (this.cache == null)
            {
                // Seven rows of entries, matching the kernel's 2 × 3 + 1 taps; for example, a
                // width of 1000 gives 7000 entries.
                int entryCount = 7 * this.targetWidth;
                this.cache = new ArrayCache(this.targetWidth, this.targetHeight, this.kernel);
                // An OutOfMemoryError from the array allocation is swallowed and answered by
                // switching to the stream-backed cache below.
                boolean allocated = false;
                try
                {
                    this.cache.allocate(entryCount);
                    allocated = true;
                }
                catch (OutOfMemoryError e)
                {
                }

                if (!allocated)
                {
                    // Same entry count, held in a stream at 8 bytes per entry.
                    this.cache = new StreamCache(this.targetWidth, this.targetHeight, this.kernel);
                    this.cache.allocate(entryCount);
                }
            }

            for (int row = 0; row < rect.getHeight(); row++)
            {
                // Rows are stored under their absolute row number; a rectangle narrower than the
                // target fills only part of a row per call.
                this.cache.storeRow(pixels, row * rect.getWidth(), rect.getWidth(), rect.getTop() + row);

                // Resampling waits until the rectangle reaches the right edge, meaning the stored
                // row is complete; with width 1000, a rect ending at x 1000 triggers it, while one
                // ending at 600 does not.
                if (rect.getRight() % this.targetWidth == 0)
                {
                    // On the final input row, the four rows still pending (row − 3 up to row) are
                    // flushed, since no later input will trigger them.
                    boolean isLastRow = rect.getBottom() == this.targetHeight && row == (rect.getHeight() - 1);
                    if (isLastRow)
                    {
                        for (int iterator = 0; iterator <= 3; iterator++)
                        {
                            this.resampleRow(this.cache, rect.getTop() + row + iterator - 3);
                        }
                    }
                    else
                    {
                        // Resamples three rows behind the newest stored row, so the kernel's three
                        // lower rows are already cached; the negative rows produced by the first
                        // three inputs are skipped in resampleRow.
                        this.resampleRow(this.cache, rect.getTop() + row - 3);
                    }
                }
            }
        }

        this.getBufferFactory().releaseUnusedProcessors();
    }

    @Override
    protected void releaseManagedResources()
    {
        // Disposes the lazily created cache, if there is one, before the base resources.
        if (this.cache != null)
        {
            this.cache.dispose();
        }

        super.releaseManagedResources();
    }

    // Private Static Methods
    private static double[][] createKernel(double scaleX, double scaleY)
    {
        // Radius 3 gives 7 taps per axis; the caches' ±3 windows and their +3 kernel index offsets
        // rely on this value.
        final int kernelRadius = 3;
        
        double[][] kernel = new double[2 * kernelRadius + 1][2 * kernelRadius + 1];
        for (int y = -kernelRadius; y <= kernelRadius; y++)
        {
            // Offsets are scaled so the kernel stretches with the scale factor; with scaleY 0.5, y
            // = 1 gives wy = 0.5 and ry = 3·sin(π/2)·sin(π/6)/(π²·0.25) ≈ 0.608.
            double wy = y * scaleY;
            double ry = kernelRadius * MathUtils.sin(Math.PI * wy) * MathUtils.sin(Math.PI * wy / kernelRadius) / (Math.PI * Math.PI * wy * wy);

            // At the centre wy is 0, which makes 0/0 NaN; 1 is the kernel's limit at that point.
            if (DoubleHashes.isNaN(ry))
            {
                ry = 1;
            }

            for (int x = -kernelRadius; x <= kernelRadius; x++)
            {
                double wx = x * scaleX;
                double rx = kernelRadius * MathUtils.sin(Math.PI * wx) * MathUtils.sin(Math.PI * wx / kernelRadius) / (Math.PI * Math.PI * wx * wx);

                if (DoubleHashes.isNaN(rx))
                {
                    rx = 1;
                }

                // The 2-D weight is the product of the two axis weights, stored x-major.
                kernel[x + kernelRadius][y + kernelRadius] = rx * ry;
            }
        }

        return kernel;
    }

    private void resampleRow(KernelCache cache, int row)
    {
        // Rows above the top are requested while the first three input rows arrive, and they
        // produce no output.
        if (row < 0)
        {
            return;
        }

        final int entryCountModifier = 0;

        // The full-width strip for this row is aligned by the inherited alignToSourcePixels; an
        // empty result leaves nothing to emit.
        Rectangle bounds = this.alignToSourcePixels(new Rectangle(0, row, this.targetWidth, 1)).Clone();
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
        {
            return;
        }

        int left = bounds.getLeft();
        int top = bounds.getTop();

        // The block's size, not the bounds, sets the tile size; the loop below clips each tile to
        // the bounds and keeps going until every pixel in the bounds has been sent.
        ArrayBlock buffer = AllocatorFactory.getAllocator(entryCountModifier).allocateObjectBuffer(long.class, bounds.getWidth(), bounds.getHeight());
        Rectangle bufferBounds = new Rectangle(bounds.getX(), bounds.getY(), buffer.getWidth(), buffer.getHeight());
        // Rows inside the block advance by the block's own width, which can be larger than a
        // clipped tile's width.
        int[] strides = {bufferBounds.getWidth()};

        int pixelIndex = 0;
        int entryCount = bounds.getWidth() * bounds.getHeight();

        int offsetX = 0;
        int offsetY = 0;

        int width = bufferBounds.getWidth();
        int height = bufferBounds.getHeight();

        double invScaleX = this.getInvScaleX();
        double invScaleY = this.getInvScaleY();

        IPartialArgb64PixelLoader loader = (IPartialArgb64PixelLoader)this.getLoader();
        while (pixelIndex < entryCount)
        {
            // Clip the tile to the right and bottom edges of the bounds; for example, left 0 and
            // width 1000 against a right edge of 600 leaves width 600.
            if (left + offsetX + width > bounds.getRight())
            {
                width -= (left + offsetX + width) - bounds.getRight();
            }

            if (top + offsetY + height > bounds.getBottom())
            {
                height -= top + offsetY + height - bounds.getBottom();
            }

            long[] data = (long[])buffer.getArray();
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    // Maps the target pixel's centre into source space; invScaleX 2 and target x 3
                    // give 2 × 3.5 = 7. Coordinates stay absolute because the cache is addressed
                    // by absolute row and column.
                    int sourceX = TypeHelper.castToInt32(invScaleX * ((x + left + offsetX) + 0.5));
                    int sourceY = TypeHelper.castToInt32(invScaleY * ((y + top + offsetY) + 0.5));

                    data[x + (y * strides[0])] = cache.sampleAt(sourceX, sourceY);
                }
            }

            Rectangle partialRect = new Rectangle(left + offsetX, top + offsetY, width, height);
            // Each tile is forwarded with its top-left corner and its bottom-right corner.
            loader.process64(partialRect, (long[])buffer.getArray(), partialRect.getLocation(), new Point(partialRect.getRight(), partialRect.getBottom()));

            pixelIndex += width * height;

            // A tile taller than one row moves the walk down by its height; a one-row tile moves
            // it right, and past the row's end the walk wraps to the next row with the block width
            // restored.
            if (height > 1)
            {
                offsetY += height;
            }
            else
            {
                offsetX += width;

                if (offsetX >= bounds.getWidth())
                {
                    offsetX = 0;
                    offsetY++;

                    width = bufferBounds.getWidth();
                }
            }
        }
    }

    // Private Classes
    private static class Snapshot
    {
        /**
         * Ring position: the newest stored row and the write cursor, counted in entries.
         */
        private int row;
        private int cursor;

        public final int getCursor()
        {
            return cursor;
        }

        public final void setCursor(int value)
        {
            cursor = value;
        }

        public final int getRow()
        {
            return row;
        }

        public final void setRow(int value)
        {
            row = value;
        }
    }

    private static class StreamCache extends KernelCache
    {
        /**
         * Ring of 8-byte entries; cursor counts entries, not bytes, and row is the newest stored
         * row number.
         */
        private StreamContainer stream;
        private int cursor;
        private int row;

        private static final int ENTRY_BYTES = 8;

        public StreamCache(int width, int height, double[][] kernel)
        {
            super(width, height, kernel);
        }

        @Override
        public void allocate(int count)
        {
            // Long multiplication keeps the byte length from overflowing int when count is large.
            this.stream = com.belvovio.signature.internal.c.a.i.internal.pixels.StreamFactory.createStream((long) count * ENTRY_BYTES);
        }

        @Override
        public void storeRow(long[] pixels, int offset, int count, int row)
        {
            // Once the write position reaches the end of the stream, writing wraps to the start
            // and overwrites the oldest row.
            if ((long) this.cursor * ENTRY_BYTES == this.stream.getLength())
            {
                this.cursor = 0;
            }

            this.stream.seek((long) this.cursor * ENTRY_BYTES, 0);

            byte[] buffer = new byte[ENTRY_BYTES];
            for (int iterator = 0; iterator < count; iterator++)
            {
                long entry = pixels[offset++];

                // The entry holds alpha, red, green and blue in 16 bits each, from high to low;
                // they are written high byte first in the order red, green, blue, alpha, which is
                // the order sampleAt reads back.
                buffer[6] = (byte)((entry >> 56) & 0xff);
                buffer[7] = (byte)((entry >> 48) & 0xff);
                buffer[0] = (byte)((entry >> 40) & 0xff);
                buffer[1] = (byte)((entry >> 32) & 0xff);
                buffer[2] = (byte)((entry >> 24) & 0xff);
                buffer[3] = (byte)((entry >> 16) & 0xff);
                buffer[4] = (byte)((entry >> 8) & 0xff);
                buffer[5] = (byte)(entry & 0xff);

                this.stream.write(buffer);

                this.cursor++;
            }

            this.row = row;
        }

        @Override
        public long sampleAt(int x, int y)
        {
            // Clamp the 7×7 window to the image, so edge pixels use fewer taps and the division by
            // totalWeight renormalises the sum.
            int minimumX = MathUtils.max(0, x - 3);
            int maximumX = MathUtils.min(this.width - 1, x + 3);
            int minimumY = MathUtils.max(0, y - 3);
            int maximumY = MathUtils.min(this.height - 1, y + 3);

            // The cursor sits just past the newest row; stepping back (row − maximumY) rows, plus
            // one more at the top of the loop, lands on the start of row maximumY. With width 10,
            // cursor 70, row 20 and maximumY 20, that gives 70 − 0 − 10 = 60, the newest row.
            long streamPosition = this.cursor - ((long) (this.row - maximumY) * this.width);
            double red = 0;
            double green = 0;
            double blue = 0;
            double alpha = 0;
            double totalWeight = 0;

            for (int ky = maximumY; ky >= minimumY; ky--)
            {
                streamPosition -= this.width;
                // Going below zero wraps to the last row slot of the ring.
                if (streamPosition < 0)
                {
                    streamPosition = this.stream.getLength() / ENTRY_BYTES - this.width;
                }

                // Reads the clamped columns of this row in one sequential run.
                this.stream.seek((streamPosition + minimumX) * ENTRY_BYTES, 0);

                byte[] buffer = new byte[ENTRY_BYTES];
                for (int kx = minimumX; kx <= maximumX; kx++)
                {
                    double weight = this.kernel[kx - x + 3][ky - y + 3];

                    this.stream.read(buffer);

                    int a16 = ((buffer[6] & 255) << 8) | (buffer[7] & 255);
                    int b16 = ((buffer[4] & 255) << 8) | (buffer[5] & 255);
                    int g16 = ((buffer[2] & 255) << 8) | (buffer[3] & 255);
                    int r16 = ((buffer[0] & 255) << 8) | (buffer[1] & 255);

                    red += weight * r16;
                    green += weight * g16;
                    blue += weight * b16;
                    alpha += weight * a16;
                    totalWeight += weight;
                }
            }

            // Rounds the weighted average; negative Lanczos lobes can push it outside 0..65535,
            // which is why the clamps follow.
            long destAlpha = TypeHelper.castToInt32((alpha / totalWeight) + 0.5);
            long destBlue = TypeHelper.castToInt32((blue / totalWeight) + 0.5);
            long destGreen = TypeHelper.castToInt32((green / totalWeight) + 0.5);
            long destRed = TypeHelper.castToInt32((red / totalWeight) + 0.5);

            if (destAlpha < 0)
            {
                destAlpha = 0;
            }

            if (destBlue < 0)
            {
                destBlue = 0;
            }

            if (destGreen < 0)
            {
                destGreen = 0;
            }

            if (destRed < 0)
            {
                destRed = 0;
            }

            if (destAlpha > 65535)
            {
                destAlpha = 65535;
            }

            if (destBlue > 65535)
            {
                destBlue = 65535;
            }

            if (destGreen > 65535)
            {
                destGreen = 65535;
            }

            if (destRed > 65535)
            {
                destRed = 65535;
            }

            // Repacks as 16 bits each of alpha, red, green and blue, from high to low.
            return (destAlpha << 48) | (destRed << 32) | (destGreen << 16) | destBlue;
        }

        @Override
        public void saveState(Snapshot state)
        {
            state.setRow(this.row);
            state.setCursor(this.cursor);
        }

        @Override
        public void restoreState(Snapshot state)
        {
            this.row = state.getRow();
            this.cursor = state.getCursor();
        }

        @Override
        protected void releaseManagedResources()
        {
            // The stream is disposed before the base resources.
            this.stream.dispose();

            super.releaseManagedResources();
        }
    }

    private static class ArrayCache extends KernelCache
    {
        /**
         * Ring of packed pixels: either owned (from allocate) or the caller's full-frame array
         * (from setBuffer).
         */
        private long[] values;
        private int cursor;
        private int row;

        private static final int ENTRY_BYTES = 8;

        public ArrayCache(int width, int height, double[][] kernel)
        {
            super(width, height, kernel);
        }

        public final void setBuffer(long[] pixels)
        {
            this.values = pixels;
            // Treats the whole array as already filled, with the last row as newest and the cursor
            // at the end; 5000 entries at width 1000 give row 4 and cursor 5000.
            this.row = (this.values.length / this.width) - 1;
            this.cursor = this.values.length;
        }

        @Override
        public void allocate(int count)
        {
            this.values = new long[count];
        }

        @Override
        public void storeRow(long[] pixels, int offset, int count, int row)
        {
            // Wraps to the start once the array is full, overwriting the oldest row.
            if (this.cursor == this.values.length)
            {
                this.cursor = 0;
            }

            // Copies count pixels; a row that arrives in several pieces is appended piece after
            // piece.
            System.arraycopy(pixels, offset, this.values, this.cursor, count);

            this.cursor += count;
            this.row = row;
        }

        @Override
        public long sampleAt(int x, int y)
        {
            int minimumX = MathUtils.max(0, x - 3);
            int maximumX = MathUtils.min(this.width - 1, x + 3);
            int minimumY = MathUtils.max(0, y - 3);
            int maximumY = MathUtils.min(this.height - 1, y + 3);

            // Same ring arithmetic as StreamCache.sampleAt, but in array indices.
            int valuesPosition = this.cursor - ((this.row - maximumY) * this.width);

            double red = 0;
            double green = 0;
            double blue = 0;
            double alpha = 0;
            double totalWeight = 0;

            long[] buffer = this.values;
            double[][] kernel = this.kernel;

            // These offsets turn absolute coordinates into kernel indices from 0 to 6.
            int dx = -x + 3;
            int dy = -y + 3;

            byte[] temp = new byte[8];
            for (int iterator2 = maximumY; iterator2 >= minimumY; iterator2--)
            {
                valuesPosition -= this.width;
                if (valuesPosition < 0)
                {
                    valuesPosition = buffer.length - this.width;
                }

                int ky = iterator2 + dy;

                for (int kx = minimumX; kx <= maximumX; kx++)
                {
                    double weight = kernel[kx + dx][ky];

                    long entry = buffer[kx + valuesPosition];

                    // The entry is split into bytes using the stream layout and then reassembled,
                    // which yields the same 16-bit channels as StreamCache.
                    temp[6] = (byte)((entry >> 56) & 0xff);
                    temp[7] = (byte)((entry >> 48) & 0xff);
                    temp[0] = (byte)((entry >> 40) & 0xff);
                    temp[1] = (byte)((entry >> 32) & 0xff);
                    temp[2] = (byte)((entry >> 24) & 0xff);
                    temp[3] = (byte)((entry >> 16) & 0xff);
                    temp[4] = (byte)((entry >> 8) & 0xff);
                    temp[5] = (byte)(entry & 0xff);

                    int a16 = ((temp[6] & 255) << 8) | (temp[7] & 255);
                    int b16 = ((temp[4] & 255) << 8) | (temp[5] & 255);
                    int g16 = ((temp[2] & 255) << 8) | (temp[3] & 255);
                    int r16 = ((temp[0] & 255) << 8) | (temp[1] & 255);

                    // Pixels with zero alpha are left out of both the colour sums and totalWeight,
                    // so transparent neighbours do not tint the result; StreamCache includes them.
                    if (a16 > 0)
                    {
                        red += weight * r16;
                        green += weight * g16;
                        blue += weight * b16;
                        alpha += weight * a16;

                        totalWeight += weight;
                    }
                }
            }

            // Rounded and clamped to 0..65535 the same way as in StreamCache.
            long destAlpha = TypeHelper.castToInt32((alpha / totalWeight) + 0.5);
            long destBlue = TypeHelper.castToInt32((blue / totalWeight) + 0.5);
            long destGreen = TypeHelper.castToInt32((green / totalWeight) + 0.5);
            long destRed = TypeHelper.castToInt32((red / totalWeight) + 0.5);

            if (destAlpha < 0)
            {
                destAlpha = 0;
            }

            if (destBlue < 0)
            {
                destBlue = 0;
            }

            if (destGreen < 0)
            {
                destGreen = 0;
            }

            if (destRed < 0)
            {
                destRed = 0;
            }

            if (destAlpha > 65535)
            {
                destAlpha = 65535;
            }

            if (destBlue > 65535)
            {
                destBlue = 65535;
            }

            if (destGreen > 65535)
            {
                destGreen = 65535;
            }

            if (destRed > 65535)
            {
                destRed = 65535;
            }

            return (destAlpha << 48) | (destRed << 32) | (destGreen << 16) | destBlue;
        }

        @Override
        public void saveState(Snapshot state)
        {
            state.setRow(this.row);
            state.setCursor(this.cursor);
        }

        @Override
        public void restoreState(Snapshot state)
        {
            this.row = state.getRow();
            this.cursor = state.getCursor();
        }
    }

    private static abstract class KernelCache extends DisposableObject
    {
        /**
         * Width and height bound the sampling window; every cache of one loader shares the same
         * kernel array.
         */
        protected final double[][] kernel;
        protected final int width;
        protected final int height;

        protected KernelCache(int width, int height, double[][] kernel)
        {
            this.kernel = kernel;
            this.width = width;
            this.height = height;
        }

        /**
         * Call order: allocate once (or setBuffer for ArrayCache), then storeRow for each incoming
         * piece, then sampleAt only for rows already stored.
         */
        public abstract void allocate(int count);
        public abstract void storeRow(long[] pixels, int offset, int count, int row);

        public abstract void saveState(Snapshot state);
        public abstract void restoreState(Snapshot state);

        public abstract long sampleAt(int x, int y);
    }
}
