/*
 * Decodes a requested region band by band, a band being a run of tile rows each copyHeight pixel
 * rows tall. consume locks on the reader, registers with the ImageData, runs decodeTiles, clips
 * the request to the image and then loops. Each pass checks a memory estimate, sets tileBounds and
 * sourceBounds, allocates per-component buffers and calls decodeBand; on OutOfMemoryError the band
 * is halved and retried. releaseBuffers, given the ImageData as sender, reshapes the block data to
 * tileBounds, passes it to decodeInto and drops the buffers.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagecodec;

import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.jpeg.BufferPool;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.JpegBlockRegions;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.s.ms.System.Console2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.c.a.s.internal.imagedata.ImageData;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.ResourceConfig;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.image.BufferedImage;

public class TiledImageDecoder extends ImageProcessorBase<ImageData> implements Consumer2 {
    public TiledImageDecoder(ImageData decoder, ByteArrayVisitor settings, RenderParams colorSpace, PixelSource dest, OptionsSource
            options, BufferPool decoderState,
                             BufferedImage image) {
        super(decoder, settings, colorSpace, dest, options, decoderState, image);
    }

    @Override
    public final void consume(Rectangle2 requestedBounds) {
        try {
            DecodeContext context = source.getContext();
            // Holding the reader's underlying object for the whole call keeps another consumer
            // sharing it from rewinding or reading in between.
            synchronized (context.getReader().get()) {
                context.getReader().rewind();
                // Registration lasts only for this call; the finally block unregisters even when
                // decoding throws.
                source.register(this);
                source.decodeTiles(context.getReader(), requestedBounds.copy(), -1, -1, -1, false);
                source.clearCache();

                // Restrict the requested rectangle to the image size.
                Rectangle2.intersect(new Rectangle2(0, 0, context.getStream().getWidth() & 0xFFFF, context.getStream()
                        .getHeight() & 0xFFFF), requestedBounds.copy()).copyTo
                        (requestedBounds);


                // Masking with 0xFFFF reads width and height as unsigned 16-bit values.
                // bufferWidth is the stream width rounded with IntMath.roundUp against 8 times the
                // channel count. copyHeight, the pixel rows per tile row, is 8 times bits per
                // sample, for example 16 when that is 2.
                int bufferWidth = IntMath.roundUp(context.getStream().getWidth() & 0xFFFF, 8 * context.getStream()
                        .getChannelCount());
                int copyHeight = 8 * context.getStream().getBitsPerSample();

                // Index of the last tile row in the image: a height of 100 with copyHeight 16
                // gives ceilDiv 7, so index 6.
                int maxTileIndex = IntMath.ceilDiv(context.getStream().getHeight() & 0xFFFF, copyHeight) - 1;
                int outOffset = requestedBounds.getTop();
                int outBound = requestedBounds.getBottom();
                // inOffset and inBound are the first and last tile rows the request touches: rows
                // 20 to 70 with copyHeight 16 give 20/16 = 1 and ceilDiv(70, 16) - 1 = 4, so
                // tilesTall is 4.
                int inOffset = requestedBounds.getTop() / copyHeight;

                int inBound = IntMath.ceilDiv(requestedBounds.getBottom(), copyHeight) - 1;
                // lastTileIndex stays fixed as the upper limit that later bands are clamped to.
                int lastTileIndex = inBound;
                int tilesTall = inBound - inOffset + 1;

                // Initially the entire request is decoded at once; if an out of memory error
                // occurs, fewer rows of tiles are decoded at a time.
                Rectangle2 refinedBounds = new Rectangle2();
                // Each successful pass moves outOffset to outBound; a failed pass leaves it in
                // place so the same rows are retried with a smaller band.
                while (outOffset < requestedBounds.getBottom()) {
                    try {
                        refinedBounds.setX(requestedBounds.getLeft());
                        refinedBounds.setY(outOffset);
                        refinedBounds.setWidth(requestedBounds.getWidth());
                        refinedBounds.setHeight(outBound - outOffset);
                        if (ResourceConfig.getCount() > 0) {
                            long estimate = estimateMemory(inOffset, inBound, maxTileIndex, bufferWidth, copyHeight,
                                    refinedBounds.copy());
                            if (estimate > ResourceConfig.getCount()) {
                                // Over the limit, a band of several tile rows throws
                                // OutOfMemoryException, while a single tile row only writes a
                                // warning and goes on decoding.
                                if (inOffset != inBound) {
                                    throw new OutOfMemoryException();
                                }

                                Console2.writeLine(
                                        "WARNING: The memory limit {0} bytes is not enough to allocate a " +
                                                "JPEG DCT processing buffer {1}x{2} and related structures which require {3} bytes.",
                                        Integer.valueOf(ResourceConfig.getCount()), Integer.valueOf(bufferWidth),
                                        Integer.valueOf(copyHeight), Long.valueOf(estimate));
                            }
                        }

                        // tileBounds spans the full buffer width from the band's first tile row:
                        // inOffset 1, tilesTall 4 and copyHeight 16 give y 16 and height 64.
                        tileBounds = new Rectangle2(0, inOffset * copyHeight, bufferWidth, tilesTall * copyHeight);
                        refinedBounds.copyTo(sourceBounds);
                        // Buffers are allocated anew for each band, tilesTall times bufferWidth
                        // times copyHeight bytes per component, before decodeBand is called.
                        allocateBuffers(tilesTall, bufferWidth, copyHeight);
                        source.decodeBand(inOffset, inBound, maxTileIndex, refinedBounds.copy());
                    } catch (OutOfMemoryError e) {
                        if (source.getBuffers() != null) {
                            for (int i = 0; i < context.getStream().getComponents().length; i++)
                                if (source.getBuffers()[i] != null) {
                                    source.getBuffers()[i] = null;
                                }
                        }


                        // The band is halved and retried, and continue skips the advance below so
                        // outOffset is unchanged. From the example, tilesTall 4 becomes 2, inBound
                        // 2 and outBound min(48, 70) = 48. Once a band is a single tile row the
                        // error is rethrown.
                        if (tilesTall > 1) {
                            tilesTall >>= 1;
                            inBound = inOffset + tilesTall - 1;
                            Debug2.assertTrue(inBound <= lastTileIndex);
                            outBound = MathUtil.min((inBound + 1) * copyHeight, requestedBounds.getBottom());
                            continue;
                        } else {
                            throw e;
                        }
                    }

                    // The next band starts at the tile row holding outOffset with the current
                    // tilesTall: outOffset 48 gives inOffset 3, inBound 4 and outBound min(80, 70)
                    // = 70.
                    outOffset = outBound;
                    if (outOffset < requestedBounds.getBottom()) {
                        inOffset = outOffset / copyHeight;
                        inBound = inOffset + tilesTall - 1;
                        // Near the end the band is clamped to the last tile row and tilesTall
                        // shrinks to match.
                        if (inBound > lastTileIndex) {
                            inBound = lastTileIndex;
                            tilesTall = inBound - inOffset + 1;
                        }
                        outBound = MathUtil.min((inBound + 1) * copyHeight, requestedBounds.getBottom());
                    }
                }
            }
        } finally {
            source.unregister(this);
        }
    }

    /**
     * Gives an estimate of the memory which would be required to perform a particular stage of
     * processing with specific settings.
     */
    private long estimateMemory(int inOffset, int inBound, int maxTileIndex, int bufferWidth, int copyHeight, Rectangle2
            decodeArea) {
        DecodeContext context = source.getContext();
        long estimate = 0L;
        // Reserve memory for the tile buffers.
        int tilesTall = inBound - inOffset + 1;
        int maxComponents = context.getStream().getComponents().length;
        // Tile buffers are counted as tilesTall times bufferWidth times copyHeight per component,
        // the same size allocateBuffers creates.
        estimate += tilesTall * bufferWidth * copyHeight * maxComponents;

        // Reserve memory for the buffers storing block data.
        int bitsPerBlock = 8 * TypeHelper.sizeOfType(7);
        for (int i = 0; i < context.getStream().getComponents().length; i++) {
            JpegScanComponent component = context.getStream().getComponents()[i];
            // Block data per component is the low nibble flag times tilesTall, times the high
            // nibble flag times the context width, times bitsPerBlock. bitsPerBlock is 8 times the
            // size TypeHelper gives for type code 7.
            estimate += ((component.getFlagsLowNibble() & 0xFF) * tilesTall) * ((component.getFlagsHighNibble() & 0xFF) *
                    context.getWidth()) * bitsPerBlock;
        }

        // Reserve memory for the color buffers which are used to perform the color transforms.
        Rectangle2 inBounds =
                JpegBlockRegions.getBlockRegion(inOffset, maxTileIndex, context.getStream().getBitsPerSample(), decodeArea.copy())
                        .copy();
        Rectangle2 outBounds = JpegBlockRegions.getBlockRegion(inBound, maxTileIndex, context.getStream().getBitsPerSample(),
                decodeArea.copy()).copy();
        // The color area runs from the top of the first tile row's block region to the bottom of
        // the last one, taking its width from the last region.
        Rectangle2 r = new Rectangle2(inBounds.getX(),
                inBounds.getY(),
                outBounds.getWidth(),
                outBounds.getBottom() - inBounds.getTop());

        long blockBufferSize = r.getWidth() * r.getHeight() * maxComponents * TypeHelper.sizeOfType(6);
        long colorBufferSize = 0L;

        if (needsColorTransform) {
            PixelFormat2 destPixel = source.getTables().getPixelFormat();
            // With a transform, the color buffer is the block buffer scaled by the target format's
            // Y over the source format's Y, multiplying first: a block buffer of 300 with Y values
            // 4 and 3 gives 400.
            colorBufferSize = ((colorSpace.getPixelFormat().getY() * blockBufferSize) / destPixel.getY());
        }

        estimate += blockBufferSize;
        estimate += colorBufferSize;
        return estimate;
    }

    public final void copyTile(Object state, int baseOffset, Rectangle2 bounds) {
        // Nothing to do per tile; the decoded data is converted when the buffers are released.
    }

    public final void releaseBuffers(Object sender, int bufferSize) {
        ImageData decoder = TypeHelper.tryCast(sender, ImageData.class);
        if (decoder == null) {
            return;
        }

        try {
            transformBlocks(decoder.getBuffers());
            decodeInto(decoder.getBuffers());
        } finally {
            // The finally block nulls each component buffer even if reshaping or conversion
            // throws.
            for (int i = 0; i < decoder.getContext().getStream().getComponents().length; i++) {
                decoder.getBuffers()[i] = null;
            }
        }
    }

    /**
     * Converts the block data of each component to the layout of the tile bounds.
     */
    private void transformBlocks(byte[][] data) {
        DecodeContext context = source.getContext();

        for (int component = 0; component < context.getStream().getComponents().length; component++) {
            JpegScanComponent currentComponent = context.getStream().getComponents()[component];
            // Each component array is replaced by its data reshaped to tileBounds width and
            // height, so this depends on consume having set tileBounds for the current band.
            data[component] = currentComponent.getBufferSize().getBytes(data[component], tileBounds.getWidth(),
                    tileBounds.getHeight());
        }
    }

    private void allocateBuffers(int tileCount, int tileWidth, int tileHeight) {
        DecodeContext context = source.getContext();
        int bufferSize = tileCount * tileWidth * tileHeight;

        // The buffer array has ten slots; only the first component-count slots are filled and the
        // rest stay null.
        source.setBuffers(new byte[10][]);

        for (int i = 0; i < context.getStream().getComponents().length; i++) {
            source.getBuffers()[i] = new byte[bufferSize];
            context.getStream().getComponents()[i].setCursor(0);
        }
    }
}
