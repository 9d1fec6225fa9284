/*
 * Decodes a strip in passes of whole block rows. Each pass sizes per-component buffers for a range
 * of block rows, and the DocumentPage decodes those blocks. The page is attached to this object,
 * and finishTile transforms the component buffers, writes them through writeTiles and then clears
 * them. Before a pass, the estimated memory is checked against the limit. If allocation or
 * decoding raises OutOfMemoryError, the range of block rows is halved and the pass is retried. The
 * work runs while holding the scan context's value as a lock, and the page is detached in a
 * finally block.
 */
package com.belvovio.signature.internal.raster.tiling;

import com.belvovio.signature.internal.bundled.lib.imaging.internal.codec.AlternateScan;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.RegionSplitter;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.bundled.lib.imaging.internal.numerics.EncodingMode;
import com.belvovio.signature.internal.bundled.lib.imaging.internal.pages.DocumentPage;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.SystemConsole;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.MemoryUtils;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImageHolder;

import java.awt.image.BufferedImage;

/**
 * Class for tile-splitting decoding-compositing process
 */
public class TiledConverter extends BaseConverter<DocumentPage> implements ContextCloser {
    //region .ctor
    
    /**
     * Constructor
     */
    public TiledConverter(final DocumentPage source, final ResultSink output, final ContextState colorModel, final RasterImageHolder settings, final FillSettings fillSettings, final JpegImage2 config, final BufferedImage image){
        super(source, output, colorModel, settings, fillSettings, config, image);
    }
    //endregion

    //region Private methods

    /**
     * Decodes a strip (portion) of the image
     *
     * @param strip image strip
     */
    @Override
    public final void decodeStrip(final Rect2 strip){
        // The finally block detaches this object from the source even when decoding throws, so an
        // attachment never outlives the call.
        try {
            final DecoderContext info = this.source.getInfo();

            // Decoders that share the scan context run this section one at a time, because it is
            // reset and then used for the whole strip.
            synchronized (info.getScanContext().getValue()) {
                info.getScanContext().reset();

                this.source.attach(this);
                this.source.prepareRegion(info.getScanContext(), strip.copy(), -1, -1, -1, false);
                this.source.complete();

                // The strip is clipped to the image bounds, so targetRect never reaches past the
                // image. Width and height are masked with 0xFFFF, so they are read as unsigned
                // 16-bit values.
                final Rect2 imageRect = Rect2.fromBounds(new Rect2(0, 0, info.getPalette().getWidth() & 0xFFFF, info.getPalette().getHeight() & 0xFFFF), strip.copy());
                imageRect.intersect(strip);
                this.targetRect = imageRect;

                final int imageWidth = info.getPalette().getWidth() & 0xFFFF;
                final int imageHeight = info.getPalette().getHeight() & 0xFFFF;

                final int stride = EncodingMode.stride(imageWidth, 8 * info.getPalette().getSampleBytes()); // Line offset
                // A block row is 8 lines times the palette block size; for example, a block size
                // of 2 gives 16-line block rows.
                final int blockHeight = 8 * info.getPalette().getBlockSize();
                // This is the index of the last block row in the whole image, not a count, because
                // of the minus one.
                final int totalBlocksHeight = EncodingMode.ceilDiv(imageHeight, blockHeight) - 1; // Total amount of processing block in height

                // The first pass tries the whole strip in a single pass; y2 only shrinks after an
                // OutOfMemoryError.
                int y1 = strip.getTop();
                int y2 = strip.getBottom();

                // Minimum range of blocks required for processing region
                int minBlock = strip.getTop() / blockHeight;
                // maxBlockLimit keeps this first value, so later passes never go past the last
                // block row the strip touches.
                int maxBlock = EncodingMode.ceilDiv(strip.getBottom(), blockHeight) - 1;
                final int maxBlockLimit = maxBlock;

                // Total amount of processing block in height
                int totalBlocks = maxBlock - minBlock + 1;

                // partialRect is reused for every pass; it always spans the strip's full width,
                // from row y1 to row y2.
                final Rect2 partialRect = new Rect2();
                while (y1 < strip.getBottom()) {
                    try {
                        partialRect.setLocation(strip.getLocation());
                        partialRect.setTop(y1);
                        partialRect.setWidth(strip.getWidth());
                        partialRect.setHeight(y2 - y1);

                        // Checking allocation limits
                        if (MemoryUtils.getSizeLimit() > 0) {
                            // The estimate covers the current block range only, so halving after
                            // an error also lowers the next estimate.
                            long totalMemory = this.estimateMemory(minBlock, maxBlock, totalBlocksHeight, stride, blockHeight, partialRect.copy());

                            if (totalMemory > MemoryUtils.getSizeLimit()) {
                                // A range of several block rows over the limit is refused
                                // outright. A single block row cannot be split any further, so it
                                // only logs a warning and still decodes.
                                if (minBlock != maxBlock) {
                                    throw new OutOfMemoryException2();
                                }

                                // A single block row cannot be split further: warn and proceed
                                SystemConsole.writeLineFormat("WARNING: The memory limit {0} bytes is not enough to allocate a JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.", MemoryUtils.getSizeLimit(), stride, blockHeight, totalMemory);
                            }
                        }

                        // Now we know for sure how much region needs to be decoded + tail
                        this.sourceRect = new Rect2(0, minBlock * blockHeight, stride, totalBlocks * blockHeight);

                        // Recalculating strip
                        partialRect.intersect(this.targetRect);

                        // Buffers are allocated again on every pass, because finishTile and the
                        // error handler null them out.
                        this.allocateBuffers(totalBlocks, stride, blockHeight);
                        this.source.decodeBlocks(minBlock, maxBlock, totalBlocksHeight, partialRect.copy());

                        // Success. Proceed further process
                    } catch (final OutOfMemoryError e) {
                        // Dropping the component buffers releases the failed pass's memory before
                        // the smaller retry allocates again.
                        if (this.source.getBuffers() != null) {
                            for (int i = 0; i < info.getPalette().getComponents().length; i++) {
                                if (this.source.getBuffers()[i] != null) {
                                    this.source.getBuffers()[i] = null; // Dispose buffer
                                }
                            }
                        }

                        // Halves the range and retries without moving y1. For example, minBlock 3
                        // and totalBlocks 5 become totalBlocks 2 and maxBlock 4, and y2 becomes
                        // the lower of 80 and the strip bottom for 16-line blocks. A single block
                        // row that still fails rethrows the error.
                        if (totalBlocks > 1) {
                            // Next try with reduced rows
                            totalBlocks >>= 1;

                            maxBlock = minBlock + totalBlocks - 1;
                            Debug2.assertTrue(maxBlock <= maxBlockLimit);
                            y2 = MathUtil.min((maxBlock + 1) * blockHeight, strip.getBottom());
                            continue;
                        } else {
                            throw e;
                        }
                    }

                    // Only a pass that succeeded moves y1 forward; the range size that worked is
                    // kept for the following passes.
                    y1 = y2;

                    // Checking limits for the next while cycle
                    if (y1 < strip.getBottom()) {
                        // The next range starts at the block row that holds y1 and keeps the same
                        // size, clamped to maxBlockLimit. For example, y1 80 with 16-line blocks
                        // gives minBlock 5. With totalBlocks 2 and a limit of 5, maxBlock drops
                        // from 6 to 5 and totalBlocks drops to 1.
                        minBlock = y1 / blockHeight;
                        maxBlock = minBlock + totalBlocks - 1;

                        if (maxBlock > maxBlockLimit) {
                            maxBlock = maxBlockLimit;
                            totalBlocks = maxBlockLimit - minBlock + 1;
                        }

                        y2 = MathUtil.min((maxBlock + 1) * blockHeight, strip.getBottom());
                    }
                }
            }
        } finally {
            this.source.detach(this);
        }
    }

    /**
     * Adds up four estimates: the component buffers, per-component tables, the compositing area,
     * and a color-conversion buffer when conversion is on.
     */
    private long estimateMemory(final int minBlock, final int maxBlock, final int totalBlockHeight, final int stride, final int blockHeight, final Rect2 region) {
        final DecoderContext info = this.source.getInfo();
        long totalMemory = 0;

        // Component buffers
        final int totalBlocks = maxBlock - minBlock + 1;
        final int totalSamples = info.getPalette().getComponents().length;
        long componentBuffers = totalBlocks * stride * blockHeight * totalSamples;

        long quantizationTables = 0;
        int bytesInQuant = 8 * TypeHelper.sizeOf(7);
        for (int i = 0; i < info.getPalette().getComponents().length; i++) {
            AlternateScan component = info.getPalette().getComponents()[i];
            // The quant style and flag values are masked with 0xFF and read as unsigned bytes;
            // each component's share also grows with totalBlocks and the image height.
            quantizationTables += (((component.getQuantStyleLow() & 0xFF) * totalBlocks) * ((component.getFlagsHigh() & 0xFF) * info.getHeight())) * bytesInQuant;
        }

        // The compositing area runs from the top of the first block row's region to the bottom of
        // the last block row's region, and takes its width from the last block row.
        Rect2 firstBlock = RegionSplitter.splitRegion(minBlock, totalBlockHeight, info.getPalette().getBlockSize(), region.copy()).copy();
        Rect2 lastBlock = RegionSplitter.splitRegion(maxBlock, totalBlockHeight, info.getPalette().getBlockSize(), region.copy()).copy();
        Rect2 area = new Rect2(firstBlock.getX(), firstBlock.getY(), lastBlock.getWidth(), lastBlock.getBottom() - firstBlock.getTop());

        long compositingBuffers = (area.getWidth() * area.getHeight() * totalSamples * TypeHelper.sizeOf(6));

        // Color conversion buffers
        long bufferXColorConversion = 0;
        if (this.convertColors) {
            final PixelFormat2 clipper = this.source.getHeader().getClipper();
            // The conversion buffer scales the compositing size by the ratio of target to source
            // channels, using integer division. For example, 1000 bytes with 4 target and 3 source
            // channels gives 1333.
            bufferXColorConversion = (this.colorModel.getClipper().getChannelCount() * compositingBuffers / clipper.getChannelCount());
        }

        // Combining all together
        totalMemory += componentBuffers;
        totalMemory += quantizationTables;
        totalMemory += compositingBuffers;
        totalMemory += bufferXColorConversion;

        return totalMemory;
    }

    /**
     * Does nothing when a tile begins; all the work happens in finishTile.
     */
    public final void beginTile(final Object state, final int left, final Rect2 bounds) {
    }

    /**
     * Ignores any state that TypeHelper.cast does not turn into a DocumentPage. The finally block
     * clears the component buffers even when the transform or the write fails, so memory is
     * released after every tile.
     */
    public final void finishTile(final Object state, final int bottom) {
        final DocumentPage ec = TypeHelper.cast(state, DocumentPage.class);
        if (ec == null) {
            return;
        }

        try {
            // Applying the per-component transformation to component buffers
            this.transformComponents(ec.getBuffers());

            // Processing buffers
            this.writeTiles(ec.getBuffers());
        } finally {
            // Disposing component data
            for (int i = 0; i < ec.getInfo().getPalette().getComponents().length; i++) {
                ec.getBuffers()[i] = null; // Dispose buffer
            }
        }
    }

    /**
     * Applying the per-component transformation to component buffers
     *
     * @param buffer Component buffers
     */
    private void transformComponents(final byte[][] buffer) {
        final DecoderContext info = this.source.getInfo();
        for (int i = 0; i < info.getPalette().getComponents().length; i++) {
            buffer[i] = info.getPalette().getComponents()[i].getExtraInfo().apply(buffer[i], this.sourceRect.getWidth(), this.sourceRect.getHeight());
        }
    }

    /**
     * Buffer allocation according to imaging context
     *
     * @param blockHeight number of block rows
     * @param stride Line offset
     * @param blockSize block height in lines
     */
    private void allocateBuffers(final int blockHeight, final int stride, final int blockSize) {
        final DecoderContext info = this.source.getInfo();

        final int min1 = stride * blockSize * blockHeight;

        this.source.setBuffers(new byte[10][]);

        for (int i = 0; i < info.getPalette().getComponents().length; i++) {
            this.source.getBuffers()[i] = new byte[min1];
            info.getPalette().getComponents()[i].resetPredictor(0);
        }
    }
    //endregion
}
