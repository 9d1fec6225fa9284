package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegScanDecoder;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.CmykToRgbConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.ColorConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.IdentityConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.YcckToRgbConverter;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.ResourceConfig;
import com.belvovio.signature.internal.pixels2.StreamCache;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.StreamDefaults;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Decodes tiles, converts them into the requested target pixel format and
 * pushes each converted tile to the downstream {@link ByteArrayVisitor handler}.
 */
public class BlockRenderer implements Consumer2 {

    /**
     * These fields are fixed at construction, so swapped is decided once per renderer and not per
     * tile.
     */
    private final JpegScanDecoder source;
    private final ByteArrayVisitor handler;
    private final PixelSource settings;
    private final RenderParams target;
    private final boolean swapped;
    private Object state;

    /**
     * Creates a tile renderer.
     *
     * @param sourceDecoder the decoder executing the decode
     * @param output        consumer that receives each emitted tile
     * @param target        requested output pixel format and palette, or null for the decoder's own
     * @param colorTable    source of the streams used by colour conversion
     * @param sourcePage    optional source of the conversion state
     */
    public BlockRenderer(JpegScanDecoder sourceDecoder, ByteArrayVisitor output, RenderParams target, PixelSource colorTable, OptionsSource sourcePage) {
        source = sourceDecoder;
        handler = output;
        settings = colorTable;

        // A null target means the decoder's own format is used. With no mode change, every tile
        // takes the IdentityConverter path.
        if (target == null) {
            this.target = sourceDecoder.getTables();
            swapped = false;
        } else {
            this.target = target;
            // Only a change of mode counts as a swap. A target with the same mode but other
            // channel precision still uses the identity path.
            swapped = sourceDecoder.getTables().getPixelFormat().getMode() != target.getPixelFormat().getMode();
        }

        // Without a sourcePage, state stays null and is passed to every converter as null.
        if (sourcePage != null) {
            storeState(sourcePage);
        }
    }

    /**
     * Renders one tile and forwards it to the downstream consumer.
     *
     * @param tileBounds tile bounds in the scaled coordinate space
     */
    @Override
    public final void consume(Rectangle2 tileBounds) {
        // The limit applies only when the count is positive. Tile area is scaled by sizeFactor(9);
        // for a 100x50 tile the check compares 5000 * sizeFactor(9) with the count.
        if (ResourceConfig.getCount() > 0 && tileBounds.getWidth() * tileBounds.getHeight() * TypeHelper.sizeFactor(9) > ResourceConfig.getCount()) {
            throw new OutOfMemoryException();
        }

        // Every tile decodes through the same reader, so it is reset before each decode rather
        // than continuing from where the previous tile stopped.
        source.getContext().getReader().reset();

        // decode the strip/tile
        source.decode(source.getContext().getReader(), tileBounds.copy());

        // copy the strip-data (converting as necessary)
        writeTile(source.getPlanes(), tileBounds.copy(), tileBounds.copy());
    }

    private void storeState(OptionsSource sourcePage) {
        // store the state
        state = sourcePage.getState();
    }

    /**
     * Converts the decoded byte planes to the target pixel format and emits the tile.
     *
     * @param inData       planar decoder output
     * @param tileBounds   tile bounds in output coordinates
     * @param tileSampling sampling rectangle in source coordinates
     */
    private void writeTile(byte[][] inData, Rectangle2 tileBounds, Rectangle2 tileSampling) {
        // offset changes the rectangle in place, so a copy is taken first. This keeps tileBounds
        // unchanged for the handler call.
        Rectangle2 adjustedSamplingRegion = tileBounds.copy();
        // From consume, both rectangles are equal, so the region moves to the origin. For example,
        // a 32x16 tile at (64,128) becomes (0,0,32,16).
        adjustedSamplingRegion.offset(-tileSampling.getX(), -tileSampling.getY());

        CodecResult transform = createTransform(tileBounds.copy(), tileSampling.copy());

        byte[] outData = transform.process(inData, adjustedSamplingRegion.copy());

        // communicate the strip of pixels to the client
        handler.apply(tileBounds.copy(), outData, tileBounds.getLocation().copy(), new Point3(tileBounds.getRight(), tileBounds.getBottom()));
    }

    /**
     * Creates the colour conversion for a tile.
     *
     * @param outputRegion   The tile bounds.
     * @param samplingRegion The sampling rectangle.
     * @return The conversion together with the output channel count and width.
     */
    private CodecResult createTransform(Rectangle2 outputRegion, Rectangle2 samplingRegion) {
        Rectangle2 adjustedSamplingRegion = outputRegion.copy();
        adjustedSamplingRegion.offset(-samplingRegion.getX(), -samplingRegion.getY());

        PixelFormat2 srcFormat = source.getTables().getPixelFormat();
        PixelFormat2 dstFormat = target.getPixelFormat();
        // Every channel is declared as 8 bits, whatever the source precision is.
        int[] samplePrecision = new int[srcFormat.getChannelCount()];
        for (int i = 0; i < samplePrecision.length; i++) {
            samplePrecision[i] = 8;
        }

        // the decoded source data uses 8 bits per sample
        PixelFormat2 pixelFormat = new PixelFormat2(samplePrecision, srcFormat.getMode(), srcFormat.getName());

        if (swapped) {
            // pixelFormat was built with srcFormat's mode, so this test and the mode 5 test below
            // look at the same source mode.
            if (pixelFormat.getMode() == 4) {
                // The colour-table streams are used only when present and isValid() is false.
                // Otherwise the StreamDefaults streams are used.
                Stream2 imageData = settings.getEnd() != null && (!settings.isValid()) ? settings.getEnd().getStream() : StreamDefaults.getInput().getStream();
                Stream2 paletteData = settings.getStart() != null && (!settings.isValid()) ? settings.getStart().getStream() : StreamDefaults.getOutput().getStream();

                SubStream ims = new SubStream(imageData);
                SubStream pms = new SubStream(paletteData);

                try {
                    CmykToRgbConverter transformer = new CmykToRgbConverter();
                    // Source stride is sampling width times source channels, and destination
                    // stride is adjusted width times destination channels. For width 32, 4 source
                    // channels give 128 bytes and 3 destination channels give 96.
                    transformer.init(samplingRegion.getWidth(), samplingRegion.getHeight(), samplingRegion.getWidth() * pixelFormat.getChannelCount(), null, pixelFormat, adjustedSamplingRegion.copy(), null, dstFormat, adjustedSamplingRegion.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, state);
                    transformer.configure(ims, pms, true, true);
                    return new CodecResult(transformer, dstFormat.getChannelCount(), samplingRegion.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseSource(ims);
                    cache.releaseSource(pms);
                }
            } else if (srcFormat.getMode() == 5) {
                Stream2 imageData = settings.getEnd() != null && (!settings.isValid()) ? settings.getEnd().getStream() : StreamDefaults.getInput().getStream();
                Stream2 paletteData = settings.getStart() != null && (!settings.isValid()) ? settings.getStart().getStream() : StreamDefaults.getOutput().getStream();

                SubStream ims = new SubStream(imageData);
                SubStream pms = new SubStream(paletteData);

                try {
                    YcckToRgbConverter transformer = new YcckToRgbConverter();
                    transformer.init(samplingRegion.getWidth(), samplingRegion.getHeight(), samplingRegion.getWidth() * pixelFormat.getChannelCount(), null, pixelFormat, adjustedSamplingRegion.copy(), null, dstFormat, adjustedSamplingRegion.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, state);
                    transformer.configure(ims, pms, true, true);
                    return new CodecResult(transformer, dstFormat.getChannelCount(), samplingRegion.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseSource(ims);
                    cache.releaseSource(pms);
                }
            } else {
                // Only this path receives the target palette. The CMYK, YCCK and identity paths
                // pass null.
                ColorConverter transformer = PixelConverterRegistry.convert(samplingRegion.getWidth(), samplingRegion.getHeight(), samplingRegion.getWidth() * pixelFormat.getChannelCount(), null, pixelFormat, adjustedSamplingRegion.copy(), target.getPalette(), dstFormat, adjustedSamplingRegion.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, state);
                return new CodecResult(transformer, dstFormat.getChannelCount(), samplingRegion.getWidth());
            }
        } else {
            // With no mode change, the data is passed through at the declared 8-bit precision.
            ColorConverter transformer = new IdentityConverter();
            transformer.init(samplingRegion.getWidth(), samplingRegion.getHeight(), samplingRegion.getWidth() * pixelFormat.getChannelCount(), null, pixelFormat, adjustedSamplingRegion.copy(), null, dstFormat, adjustedSamplingRegion.getWidth() * dstFormat.getChannelCount(), 0, null, null, 0, state);
            return new CodecResult(transformer, dstFormat.getChannelCount(), samplingRegion.getWidth());
        }
    }
}
