/*
 * Decodes one requested region of a JPEG and pushes the pixels to an output sink. It also converts
 * color when the stored format's color space differs from the decoded one. render checks an
 * allocation cap, rewinds the input, decodes the region, and sends the pixel buffer on in one of
 * two ways. A finished decode sends the buffer in a single call. Otherwise the buffer goes segment
 * by segment through a SampleDecoder built by createTransform. createTransform chooses an
 * ICC-based CMYK or YCCK converter, a factory converter, or a raw copy, depending on the color
 * spaces and the profiles available.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferStrategy;
import com.belvovio.signature.internal.imaging.core.common.codecs.exceptions.EncoderException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.BufferUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ProgressiveScanDecoder;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.pixelconvert.InvertedIccToBgrConverter;
import com.belvovio.signature.internal.pixelconvert.RawCopyConverter;
import com.belvovio.signature.internal.pixelconvert.YcckToIccConverter;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.imaging.core.common.system.io.ByteStream;

import java.util.Arrays;
import java.util.Iterator;

public class TileRenderer implements RegionHandler {

    private final ProgressiveScanDecoder context;
    private final PixelSink output;
    private final RangeProvider options;
    private final RawDataSettings2 referenceSpace;
    private final BufferProvider<Byte> palette;
    /**
     * True only when codec settings were given and their color space differs from the frame
     * header's; it selects a conversion path in createTransform instead of the raw copy.
     */
    private final boolean convertColors;
    /**
     * Tag taken from the load context; null when none was given. It is passed to every converter's
     * initialize call.
     */
    private Object state;

    public TileRenderer(ProgressiveScanDecoder context, PixelSink output, RawDataSettings2 codecSettings, RangeProvider options, LoadContext loadContext) {
        this.context = context;
        this.output = output;
        this.options = options;

        if (codecSettings == null) {
            // Without codec settings the frame header itself is the reference, so source and store
            // formats match and no color conversion is done.
            this.referenceSpace = context.getFrameHeader();
            this.convertColors = false;
        } else {
            this.referenceSpace = codecSettings;
            this.convertColors = context.getFrameHeader().getPixelFormat().getColorSpace() != codecSettings.getPixelFormat().getColorSpace();
        }

        if (loadContext != null) {
            this.loadState(loadContext);
        }

        // Single-byte buffer provider shared by every SampleDecoder this renderer creates.
        this.palette = BufferStrategy.createDefault(byte.class, 1);
    }

    @Override
    public void render(Rectangle2 region) {
        // Cap check assumes 4 bytes per pixel; a maximum of 0 or less disables it. For example, a
        // 1000x1000 region needs 4,000,000 bytes and throws if the cap is smaller.
        if (BufferUtils.getMaxAllocation() > 0 && region.getWidth() * region.getHeight() * 4 > BufferUtils.getMaxAllocation()) {
            throw new EncoderException();
        }

        // Rewinds the shared input so each render decodes from the start of the data, whatever an
        // earlier render consumed.
        context.getDecoderState().getInput().rewind();
        context.decodeScan(region);
        if (context.isFinished()) {
            // The buffer bounds count bytes across, so the width is divided by the component count
            // to get pixels; for example, 300 bytes with 3 components is 100 pixels. Left and top
            // are shifted by the region origin into image coordinates.
            final Rectangle2 target = new Rectangle2(
                    region.getLeft() + context.getPixelBuffer().getBounds().getLeft(),
                    region.getTop() + context.getPixelBuffer().getBounds().getTop(),
                    context.getPixelBuffer().getBounds().getWidth() / context.getComponentCount(),
                    context.getPixelBuffer().getBounds().getHeight());
            this.output.convertBytes(target, (byte[]) context.getPixelBuffer().toArray(), target.toPoint(), new Point2(target.getRight(), target.getBottom()));
        } else {
            // The region is passed as both source and target, so createTransform's offset region
            // starts at (0,0) with the region's size.
            this.renderRegions(context.getPixelBuffer(), context.getComponentCount(), region, region);
        }

        // Runs after both paths, but not if decoding or output throws.
        context.release();
    }

    private void loadState(LoadContext loadContext) {
        this.state = loadContext.getTag();
    }

    private void renderRegions(ByteRegionBuffer buffer, int componentCount, Rectangle2 region, Rectangle2 target) {

        SampleDecoder transform = this.createTransform(region, target);

        // Walks every buffer segment and sends each one to the output as its own rectangle.
        Iterator iterator = buffer.viewAll(true).iterator();
        try {
            while (iterator.hasNext()) {
                BufferSegment bufferSegment = (BufferSegment) iterator.next();
                // Segment coordinates are relative to the region, so they are shifted by its
                // origin, and byte width is divided by the component count to get pixel width.
                final Rectangle2 normTarget = new Rectangle2(
                        region.getLeft() + bufferSegment.region.getLeft(),
                        region.getTop() + bufferSegment.region.getTop(),
                        bufferSegment.region.getWidth() / componentCount,
                        bufferSegment.region.getHeight());
                byte[] convertBytes = transform.decodeRegion(bufferSegment.asBytes(),
                        new Rectangle2(Point2.emptyCopy(), normTarget.toSize()));
                this.output.convertBytes(normTarget, convertBytes, normTarget.toPoint(), new Point2(normTarget.getRight(), normTarget.getBottom()));
            }
        } finally {
            // The iterator is disposed in finally, so its resources are released even when
            // conversion or output throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private SampleDecoder createTransform(Rectangle2 sourceRegion, Rectangle2 destinationRegion) {
        // Copies before offsetting so the caller's rectangle is not moved. The result is the
        // source region in destination coordinates; for example, source (10,20) with destination
        // origin (10,20) gives (0,0).
        final Rectangle2 newRegion = sourceRegion.copy();
        newRegion.offset(-destinationRegion.getX(), -destinationRegion.getY());

        final PixelFormat2 sourceFormat = this.context.getFrameHeader().getPixelFormat();
        final PixelFormat2 storeFormat = this.referenceSpace.getPixelFormat();
        // Intermediate format keeps the source's channel count and color space but forces 8 bits
        // per channel, matching the byte samples the decoder produces.
        final int[] s = new int[sourceFormat.getChannelCount()];
        Arrays.fill(s, 8);
        final PixelFormat2 intermediateFormat = PixelFormat2.create(s, sourceFormat.getColorSpace(), sourceFormat.getName());

        if (this.convertColors) {
            if (intermediateFormat.getColorSpace() == ColorModel2.Cmyk) {
                final ByteStream destination, source;
                // A custom CMYK profile is used only when one is present and isValid returns
                // false; otherwise the default CMYK profile is taken.
                if ((this.options.getSecondary() != null) && !this.options.isValid()) {
                    destination = this.options.getSecondary().getStream();
                } else {
                    destination = ColorSpaces.getDefaultCmykProfile().getStream();
                }

                // Same rule for the RGB profile: the primary profile only when present and isValid
                // is false, otherwise the default.
                if ((this.options.getPrimary() != null) && !this.options.isValid()) {
                    source = this.options.getPrimary().getStream();
                } else {
                    source = ColorSpaces.getDefaultRgbProfile().getStream();
                }

                final StreamSlice destinationStream = new StreamSlice(destination.toInputStream());
                final StreamSlice sourceStream = new StreamSlice(source.toInputStream());

                try {
                    final InvertedIccToBgrConverter converter = new InvertedIccToBgrConverter();
                    // Strides are width times channel count; for example, a 64-pixel-wide region
                    // of 4-channel input has 256 bytes per row.
                    converter.initialize(destinationRegion.getWidth(), destinationRegion.getHeight(), destinationRegion.getWidth() * intermediateFormat.getChannelCount(), null, intermediateFormat, newRegion, null, storeFormat, newRegion.getWidth() * storeFormat.getChannelCount(), ColorConversionMode.PaletteIgnore, null, null, 0, this.state);
                    converter.configure(destinationStream, sourceStream, true, true);
                    return new SampleDecoder(converter, storeFormat.getChannelCount(), destinationRegion.getWidth(), this.palette);
                } finally {
                    StreamSyncCache.disposeStream(destinationStream);
                    StreamSyncCache.disposeStream(sourceStream);
                }
            } else if (this.context.getFrameHeader().getPixelFormat().getColorSpace() == ColorModel2.Ycck) {
                final ByteStream destination, source;
                // Profiles are chosen by the same present-and-not-valid rule as the CMYK branch.
                if ((this.options.getSecondary() != null) && !this.options.isValid()) {
                    destination = this.options.getSecondary().getStream();
                } else {
                    destination = ColorSpaces.getDefaultCmykProfile().getStream();
                }

                if ((this.options.getPrimary() != null) && !this.options.isValid()) {
                    source = this.options.getPrimary().getStream();
                } else {
                    source = ColorSpaces.getDefaultRgbProfile().getStream();
                }

                final StreamSlice destinationStream = new StreamSlice(destination.toInputStream());
                final StreamSlice sourceStream = new StreamSlice(source.toInputStream());

                try {
                    final YcckToIccConverter converter = new YcckToIccConverter();
                    converter.initialize(destinationRegion.getWidth(), destinationRegion.getHeight(),
                            destinationRegion.getWidth() * intermediateFormat.getChannelCount(),
                            null, intermediateFormat, newRegion, null, storeFormat,
                            newRegion.getWidth() * storeFormat.getChannelCount(),
                            ColorConversionMode.PaletteIgnore, null, null, 0, this.state);
                    converter.configure(destinationStream, sourceStream, true, true);
                    return new SampleDecoder(converter, storeFormat.getChannelCount(), destinationRegion.getWidth(), this.palette);
                } finally {
                    StreamSyncCache.disposeStream(destinationStream);
                    StreamSyncCache.disposeStream(sourceStream);
                }
            } else {
                // Any other color-space change goes to the factory, which also receives the
                // reference color model. No ICC profile streams are opened on this path.
                final AbstractColorConverter converter = ColorConverterFactory.createConverter(destinationRegion.getWidth(), destinationRegion.getHeight(), intermediateFormat.getChannelCount() * destinationRegion.getWidth(), null, intermediateFormat, newRegion, this.referenceSpace.getColorModel(), storeFormat, newRegion.getWidth() * storeFormat.getChannelCount(), ColorConversionMode.PaletteIgnore, null, null, 0, this.state);
                return new SampleDecoder(converter, storeFormat.getChannelCount(), destinationRegion.getWidth(), this.palette);
            }
        } else {
            // Same-color-space path: samples are copied into the store format without color
            // conversion, using the same strides as the other paths.
            final AbstractColorConverter converter = new RawCopyConverter();
            converter.initialize(destinationRegion.getWidth(), destinationRegion.getHeight(), destinationRegion.getWidth() * intermediateFormat.getChannelCount(), null, intermediateFormat, newRegion, null, storeFormat, newRegion.getWidth() * storeFormat.getChannelCount(), ColorConversionMode.PaletteIgnore, null, null, 0, this.state);
            return new SampleDecoder(converter, storeFormat.getChannelCount(), destinationRegion.getWidth(), this.palette);
        }
    }
}
