/*
 * Runs a kernel-based filter over a rectangular region of an integer pixel collection, splitting
 * the region into horizontal tiles that overlap by the kernel width. prepare builds the kernel
 * through the subclass's createKernel and must run before process, which reads the kernel's size.
 * For each tile, processTile fills a temporary PixelBuffer from the source and combines it with a
 * cached buffer of kernel weights in applyWeights. applyConvolution then writes the results back
 * into the source. process finally wraps the written data as BitmapBuffer results, choosing the
 * form by the source's type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BlockCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.BufferAccess;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.BufferFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.BufferWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.Vector3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.Vector3Collection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.BitmapBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.BufferUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.data.ArrayData;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.BaseSettings;
import com.belvovio.signature.internal.c.a.pd.internal.resampling.OptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.iteration.ResettableIterable;

public abstract class ConvolutionFilter extends ConvolutionBase {

    /**
     * Forces every pixel written by applyConvolution to full opacity. WHITE is the value handed to
     * BufferFactory for each tile buffer.
     */
    public static final int ALPHA_MASK = 0xFF000000;
    public static final int WHITE = 0xFFFFFFFF;
    private final BaseSettings filterOptions;
    /**
     * Weight buffer built from the kernel by createBuffer and reused across tiles while their
     * computed size matches. It is disposed when the size changes and in releaseManagedResources.
     */
    private PixelBuffer buffer;
    private Vector3[][] kernelMatrix;

    protected ConvolutionFilter(OptionsBase options) {
        super(options);
        this.filterOptions = TypeHelper.castTo(options, BaseSettings.class);
        if (this.filterOptions == null) {
            throw new ArgumentException("Error filter options");
        }
    }

    @Override
    public void prepare() {
        // The kernel must exist before the base preparation and before process, which reads
        // kernelMatrix[0].length without a null check.
        this.kernelMatrix = createKernel();
        super.prepare();
    }

    protected abstract Vector3[][] createKernel();

    @Override
    protected void releaseManagedResources() {
        if (this.buffer != null) {
            this.buffer.dispose();
        }
        super.releaseManagedResources();
    }

    @Override
    protected ResettableIterable<BitmapBuffer> process(final IntCollection source) {
        Rectangle2 region;
        int step;

        int filterSize = this.kernelMatrix[0].length;
        // Tiles are at least 128 rows tall, or twice the kernel width when that is larger; for a
        // 5-wide kernel bufSize is 128.
        int bufSize = MathUtils.max(2 * filterSize, 128);

        // The region need to pass to the tiles processor.
        region = getRectangle();

        // The region height
        int height = region.getHeight();

        // With a memory limit every tile is bufSize rows. Without one, a single tile covers the
        // whole height plus kernel padding: for height 300 and a 5-wide kernel that is one tile of
        // 305 rows.
        if (getPixelFilter().hasMemoryLimit()) {
            step = bufSize;
        } else {
            step = height + filterSize;
            if (step < bufSize) {
                // If an image is smaller, than the tile size, then no need to split.
                step = bufSize;
            }
        }

        // Each pass advances by step minus filterSize rows, so neighbouring tiles share filterSize
        // rows of padding. With a memory limit, height 300 and filterSize 5, tiles start at 0, 123
        // and 246.
        for (int i = 0, left = region.getLeft(), top = region.getTop(), width = region.getWidth(); i < height; i += step - filterSize) {
            // Lock private parameters if the tile was already processed at least once.
            if (i > 0) {
                this.filterOptions.setLocked(true);
            }

            // Shrinks the final tile to the rows left plus padding. At i = 246 in the example
            // above, step becomes min(300 - 246 + 5, 128) = 59, so the written part is 54 rows.
            if (step > height - i + filterSize) {
                // If it's the last tile (or the image is completed processed), then adjust the tile size.
                step = MathUtils.min(height - i + filterSize, bufSize);
            }

            // Process a tile
            processTile(source,
                    new Rectangle2(left, top + i,
                            width, step),
                    new Rectangle2(left, top + i,
                            width, step - filterSize));

            // Free the unused data if needed.
            getPixelFilter().freeIfLowMemory();
        }

        // The result form depends on the source type, and the first matching check wins. Block
        // collections and native arrays yield the stored blocks converted to bitmaps, array-backed
        // and plain int[] sources are wrapped as one bitmap over their own data, and anything else
        // gives an empty result.
        if (source instanceof BlockCollection) {
            class ImageFilter implements Functions.ImageFilter<PixelBlock<Integer>, BitmapBuffer> {
                @Override
                public BitmapBuffer apply(PixelBlock<Integer> block) {
                    return ConvolutionBase.toBitmap(block);
                }
            }

            // Convert the stored blocks into bitmaps
            return ImageFactory.ofType(BitmapBuffer.class, getBlockStore().getBlocks(true))
                .select(new ImageFilter());
        }

        if (source instanceof ArrayData) {
            // Produce the result directly in the source buffer.
            return ArrayUtils.toIterable(new BitmapBuffer[] { new BitmapBuffer(getRectangle(), (int[]) source.getData()) });
        }

        if (source instanceof AbstractNativeArray) {
            // Produce the result from the stored blocks
            return ImageFactory.ofType(int.class, getBlockStore().getBlocks(true))
                    .select(blockToBitmap);
        }

        if (TypeHelper.isInstance(source.getData(), int[].class)) {
            return ArrayUtils.toIterable(new BitmapBuffer[] { new BitmapBuffer(region, (int[])source.getData()) });
        }

        // The source is not writable, return the empty result
        return ArrayUtils.toIterable(new BitmapBuffer[0]);
    }

    private void processTile(IntCollection source, Rectangle2 rect, Rectangle2 overlap) {
        // offset is the index in the source of the tile's first pixel: with region top 10, tile
        // top 133 and width 200 it is (133 - 10) * 200 = 24600.
        final int size = BufferUtils.computeSize(rect.getHeight() * rect.getWidth());
        final int offset = (rect.getTop() - getRectangle().getTop()) * getRectangle().getWidth();

        PixelBuffer pixelBuffer = new PixelBuffer(getPixelFilter(), size, BufferFactory.create(WHITE));
        try {
            // Lock tile pixel array
            BufferWriter buf = BufferAccess.lock(pixelBuffer);

            buf.setBufferedUpdate(true);
            buf.setPixelSource(source, offset);
            buf.setDeferredWrite(true);

            // Validating internal buffer, if needed.
            if (this.buffer != null && this.buffer.size() != size) {
                this.buffer.dispose();
                this.buffer = null;
            }

            // The cached weight buffer is rebuilt only when absent. The check above forces this
            // whenever the computed size changes, typically for a shortened last tile, while
            // equal-sized tiles share one set of weights.
            if (this.buffer == null) {
                this.buffer = createBuffer(size);

                BufferWriter lockedBuffer = BufferAccess.lock(this.buffer);
                lockedBuffer.setBufferedUpdate(false);
                lockedBuffer.setDeferredWrite(true);
            }

            // Weights are applied while deferred write is still on. It is switched off only
            // afterwards, right before applyConvolution writes the tile back into the source.
            applyWeights(pixelBuffer, this.buffer);

            buf.setDeferredWrite(false);

            applyConvolution(pixelBuffer, source, overlap, offset);

        } finally {
            // Only the per-tile buffer is disposed here; the weight buffer outlives the tile.
            pixelBuffer.dispose();
        }
    }

    private void applyWeights(Vector3Collection<Vector3> collection, Vector3Collection<Vector3> weights) {
        // Tolerance and factor are read from the options object held in source.
        BaseSettings filter = (BaseSettings) this.source;

        Vector3 weightCurrent = new Vector3();
        Vector3 colorCurrent = new Vector3();
        Vector3 colorIntermediate = new Vector3();

        // Each element becomes (colour / |w| + v) * factor. Here w is the matching weight, and v,
        // produced by Vector3.multiply from w and w, is stretched to its own length plus the
        // tolerance. The three scratch vectors are reused across the loop instead of being
        // allocated per element.
        for (int i = 0, size = collection.size(); i < size; ++i) {
            weights.get(i).copyTo(weightCurrent);
            // A zero-length weight leaves the element unchanged, since its length cannot be
            // divided by.
            if (weightCurrent.getLength() == 0) {
                // Prevent to divide by 0.
                continue;
            }

            collection.get(i).copyTo(colorCurrent);
            Vector3.multiply(weightCurrent, weightCurrent, colorIntermediate);
            collection.set(i, colorCurrent
                        .scale(1.0 / weightCurrent.getLength())
                        .add(colorIntermediate
                                .withLength(colorIntermediate.getLength() + filter.getTolerance()))
                        .scale(filter.getFactor()));
        }
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void applyConvolution(Vector3Collection<Vector3> source, IntCollection target, Rectangle2 rect, int offset) {
        final int rows = this.kernelMatrix.length;
        final int columns = this.kernelMatrix[0].length;
        final int width = rect.getWidth();
        final int height = rect.getHeight();
        final int targetSize = target.size();;
        Vector3 colorFactor = null;

        // With the options enabled, each pixel becomes an opaque grey taken from the vector's
        // length. Otherwise the existing pixel's colour is rescaled by that length.
        if (this.filterOptions.isEnabled()) {
            for (int y = 0; y < height; y++) {
                int koffset = y * width;                          // source exclude paddings
                int soffset = (y + columns) * width;              // source include paddings

                for (int x = 0; x < width; x++) {
                    final int idx = koffset + x + offset;

                    // Check for the last tile beginning in the image end.
                    if (idx >= targetSize) {
                        // Indices only grow with x and y, so the first out-of-range index ends the
                        // whole method, not just the row. This cuts off a last tile that runs past
                        // the end of the target.
                        return;
                    }

                    colorFactor = source.get(soffset + x + rows);
                    // The length is rounded and capped at 255: 87.6 gives 88, written as
                    // 0xFF585858, and 300.4 gives 255.
                    byte value = TypeHelper.toByte(MathUtils.min(MathUtils.round(MathUtils.abs(colorFactor.getLength())), 255.0));

                    target.set(idx, Integer.valueOf(ALPHA_MASK | ((value & 0xff) << 16) | ((value & 0xff) << 8) | (value & 0xff)));
                }
            }

            return;
        }

        for (int y = 0; y < height; y++) {
            int koffset = y * width;                          // source exclude paddings
            int soffset = (y + columns) * width;              // source include paddings

            for (int x = 0; x < width; x++) {
                final int idx = koffset + x + offset;

                // Check for the last tile beginning in the image end.
                if (idx >= targetSize) {
                    return;
                }

                int value = target.getInt(idx);
                byte r = (byte) ((value >> 16) & 0xff);
                byte g = (byte) ((value >> 8) & 0xff);
                byte b = (byte) (value & 0xff);

                // l is the mean of the three channels, and delta scales each channel by the vector
                // length over that mean. For r 100, g 50, b 30, l is 60; a length of 90 gives
                // delta 1.5 and channels 150, 75, 45.
                byte l = (byte) (((r & 0xff) + (g & 0xff) + (b & 0xff)) / 3);

                double delta = source.get(soffset + x + rows).getLength() / (l & 0xff);
                // Each scaled channel is capped at 255 before the byte conversion, and the alpha
                // is always set to full.
                target.setInt(idx, ALPHA_MASK
                      | ((TypeHelper.toByte(MathUtils.min((r & 0xff) * delta, 255.0)) & 0xff) << 16)
                      | ((TypeHelper.toByte(MathUtils.min((g & 0xff) * delta, 255.0)) & 0xff) << 8)
                      |  (TypeHelper.toByte(MathUtils.min((b & 0xff) * delta, 255.0)) & 0xff));
            }
        }
    }

    /**
     * Lays the kernel into the start of a new buffer, with rows width elements apart. Entry
     * kernelMatrix[y][x] goes to x * width + y, so the kernel is stored transposed: for width 200,
     * entry [2][1] lands at index 202. Other elements stay as the new PixelBuffer holds them.
     */
    private PixelBuffer createBuffer(int size) {
        PixelBuffer buffer = new PixelBuffer(getPixelFilter(), size);

        int rows = this.kernelMatrix.length;
        int columns = this.kernelMatrix[0].length;
        int width = getRectangle().getWidth();

        for (int x = 0; x < columns; x++) {
            int offset = x * width;

            for (int y = 0; y < rows; y++) {
                buffer.set(offset + y, this.kernelMatrix[y][x]);
            }
        }

        return buffer;
    }
}
