/*
 * Converts one rectangle of a raster source into the coding style's sample layout and hands the
 * bytes to a result sink. decodeStrip checks the memory limit, has the source load the rectangle
 * into its loader buffer, and passes the loaded planes to encodeRegion. encodeRegion builds a
 * TileAssembler through createPipeline and writes its output to the sink. createPipeline picks the
 * conversion stage from the mismatch flag fixed in the constructor and from the source's color
 * model, and every stage receives the fill-settings tag kept in state. Planes are described as 8
 * bits per channel whatever the source precision.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.StreamCache;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.MemoryUtils;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.colorconversion.internal.ttf.CmykToRgbConverter2;
import com.belvovio.signature.internal.colorconversion.internal.ttf.InvertedRgbConverter;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ColorConverter;
import com.belvovio.signature.internal.colorconversion.internal.ttf.ConverterRegistry;
import com.belvovio.signature.internal.colorconversion.internal.ttf.PlanarToInterleaved;

/**
 * Converts regions of a raster source and writes them to a sink.
 */
public class TileCoder implements com.belvovio.signature.internal.drawing.callbacks.ContextCloser {
    private final com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource source;
    private final com.belvovio.signature.internal.drawing.callbacks.ResultSink sink;
    private final com.belvovio.signature.internal.raster2.RasterImageHolder params;
    private final ContextState codingStyle;
    /**
     * True only when a coding style was given and its color model differs from the source's; other
     * differences between the two formats leave it false and select the PlanarToInterleaved stage.
     */
    private final boolean mismatch;
    /**
     * The fill settings' tag, or null when none were given; passed unchanged as the last argument
     * of every stage's initialization.
     */
    private Object state;


    /**
     * Initializes a new instance of the class.
     *
     * @param source The source that provides tile samples.
     * @param sink The output of the conversion.
     * @param codingStyle The target coding style; the source's one is used when null.
     * @param params The parameters that describe the color profiles.
     * @param fillSettings The fill settings.
     */
    public TileCoder(com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource source, com.belvovio.signature.internal.drawing.callbacks.ResultSink sink, ContextState codingStyle, com.belvovio.signature.internal.raster2.RasterImageHolder params, FillSettings fillSettings) {
        this.source = source;
        this.sink = sink;
        this.params = params;

        // Without a target style the source's own is used, so the color models always match.
        if (codingStyle == null) {
            this.codingStyle = this.source.getContextState();
            mismatch = false;
        } else {
            this.codingStyle = codingStyle;
            this.mismatch = this.source.getContextState().getClipper().getColorModel() != codingStyle.getClipper()
                    .getColorModel();
        }

        if (fillSettings != null) {
            setState(fillSettings);
        }
    }

    /**
     * Converts the specified region and writes it to the sink.
     */
    public final void decodeStrip(Rect2 rectangle) {
        // A limit of zero or less turns the size check off.
        long totalMemLimit = MemoryUtils.getMemoryLimit();
        if (totalMemLimit > 0) {
            // Estimate: width times height times the size TypeHelper reports for code 9.
            long size = rectangle.getWidth() * rectangle.getHeight() * TypeHelper.getSize(9);
            if (size > totalMemLimit) {
                throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2();
            }
        }

        // The loader buffer is reset before load fills it with this rectangle, whose planes
        // encodeRegion then reads.
        source.getLoader()
                .getBuffer()
                .reset();
        source.load(source.getLoader().getBuffer(), rectangle.copy());
        // The same rectangle serves as region and strip, so the region's offset within the strip
        // is (0, 0); copies keep the offset call in encodeRegion from changing the caller's
        // rectangle.
        encodeRegion(source.getPlanes(), rectangle.copy(), rectangle.copy());
    }

    private void setState(FillSettings fillSettings) {
        state = fillSettings.getTag();
    }

    private void encodeRegion(byte[][] fillPalette, Rect2 rectangle, Rect2 strip) {
        Rect2 absoluteRectangle = rectangle.copy();
        // Makes the region relative to the strip origin; e.g. region (16, 32, 100, 8) in a strip
        // at (16, 32) becomes (0, 0, 100, 8).
        absoluteRectangle.offset(-strip.getX(), -strip.getY());
        TileAssembler doer = createPipeline(rectangle.copy(), strip.copy());
        byte[] dstData = doer.assemble(fillPalette, absoluteRectangle.copy());

        // The sink receives the region, the assembled bytes, the region's top-left corner and its
        // right and bottom edges as a point.
        sink.write(rectangle.copy(), dstData, rectangle.getLocation().copy(),
                new com.belvovio.signature.internal.drawing4.IntPoint(rectangle.getRight(), rectangle.getBottom()));
    }

    private TileAssembler createPipeline(Rect2 rectangle, Rect2 strip) {
        Rect2 absoluteRectangle = rectangle.copy();
        absoluteRectangle.offset(-strip.getX(), -strip.getY());

        PixelFormat2 tileParameters = source.getContextState().getClipper();
        PixelFormat2 cloneParameters = codingStyle.getClipper();

        // The loaded planes are described as 8 bits per channel, keeping the source's channel
        // count, color model and name.
        int[] channelPrecision = new int[tileParameters.getChannelCount()];
        for (int i = 0; i < channelPrecision.length; i++) {
            channelPrecision[i] = 8;
        }

        tileParameters = new PixelFormat2(
                channelPrecision,
                tileParameters.getColorModel(),
                tileParameters.getName());

        if (mismatch) {
            // tileParameters copied the source's color model, so both this test and the one below
            // read the source's model.
            if (tileParameters.getColorModel() == 4) {
                // The foreground profile is used only when present and the holder is not
                // transparent, otherwise a SWOP profile is created; the background falls back to
                // an sRGB profile the same way.
                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream colorProfile = params.getForeground() != null && !params.isTransparent()
                        ? params.getForeground().getStream() : com.belvovio.signature.internal.raster2.IccProfiles.createSwopProfile()
                        .getStream();
                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream alphaProfile = params.getBackground() != null && !params.isTransparent()
                        ? params.getBackground().getStream() : com.belvovio.signature.internal.raster2.IccProfiles.createSrgbProfile()
                        .getStream();
                OffsetStream srcColorProfile = new OffsetStream(colorProfile);
                OffsetStream srcAlphaProfile = new OffsetStream(alphaProfile);
                try {
                    InvertedRgbConverter stage = new InvertedRgbConverter();
                    // Input stride is the strip width times the source channel count, output
                    // stride the region width times the target channel count; e.g. 100 pixels with
                    // 3 source and 4 target channels give 300 and 400.
                    stage.initialize(
                            strip.getWidth(),
                            strip.getHeight(),
                            strip.getWidth() * tileParameters.getChannelCount(),
                            null,
                            tileParameters,
                            absoluteRectangle.copy(),
                            null,
                            cloneParameters,
                            absoluteRectangle.getWidth() * cloneParameters.getChannelCount(),
                            0,
                            null,
                            null,
                            0,
                            state);
                    stage.setProfiles(srcColorProfile, srcAlphaProfile, true, true);
                    return new TileAssembler(stage, cloneParameters.getChannelCount(), strip.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseImage(srcColorProfile);
                    cache.releaseImage(srcAlphaProfile);
                }
            }

            // Same profile choice, stage setup and release as the branch above, with
            // CmykToRgbConverter2 as the stage.
            if (source.getContextState().getClipper().getColorModel() == 5) {
                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream colorProfile = params.getForeground() != null && !params.isTransparent()
                        ? params.getForeground().getStream() : com.belvovio.signature.internal.raster2.IccProfiles.createSwopProfile()
                        .getStream();
                com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream alphaProfile = params.getBackground() != null && !params.isTransparent()
                        ? params.getBackground().getStream() : com.belvovio.signature.internal.raster2.IccProfiles.createSrgbProfile()
                        .getStream();
                OffsetStream srcColorProfile = new OffsetStream(colorProfile);
                OffsetStream srcAlphaProfile = new OffsetStream(alphaProfile);
                try {
                    CmykToRgbConverter2 stage = new CmykToRgbConverter2();
                    stage.initialize(
                            strip.getWidth(),
                            strip.getHeight(),
                            strip.getWidth() * tileParameters.getChannelCount(),
                            null,
                            tileParameters,
                            absoluteRectangle.copy(),
                            null,
                            cloneParameters,
                            absoluteRectangle.getWidth() * cloneParameters.getChannelCount(),
                            0,
                            null,
                            null,
                            0,
                            state);
                    stage.setProfiles(srcColorProfile, srcAlphaProfile, true, true);
                    return new TileAssembler(stage, cloneParameters.getChannelCount(), strip.getWidth());
                } finally {
                    StreamCache cache = (StreamCache) StreamCache.getInstance();
                    cache.releaseImage(srcColorProfile);
                    cache.releaseImage(srcAlphaProfile);
                }
            }

            // Any other mismatch is resolved by the registry, which, unlike the profile-based
            // branches, also receives the coding style's owner.
            ColorConverter stage = ConverterRegistry.convert(
                    strip.getWidth(),
                    strip.getHeight(),
                    tileParameters.getChannelCount() * strip.getWidth(),
                    null,
                    tileParameters,
                    absoluteRectangle.copy(),
                    codingStyle.getOwner(),
                    cloneParameters,
                    absoluteRectangle.getWidth() * cloneParameters.getChannelCount(),
                    0,
                    null,
                    null,
                    0,
                    state);
            return new TileAssembler(stage, cloneParameters.getChannelCount(), strip.getWidth());
        } else {
            // Matching color models use the PlanarToInterleaved stage with the same strides and no
            // profiles.
            ColorConverter stage = new PlanarToInterleaved();
            stage.initialize(
                    strip.getWidth(),
                    strip.getHeight(),
                    strip.getWidth() * tileParameters.getChannelCount(),
                    null,
                    tileParameters,
                    absoluteRectangle.copy(),
                    null,
                    cloneParameters,
                    absoluteRectangle.getWidth() * cloneParameters.getChannelCount(),
                    0,
                    null,
                    null,
                    0,
                    state);

            return new TileAssembler(stage, cloneParameters.getChannelCount(), strip.getWidth());
        }
    }
}
