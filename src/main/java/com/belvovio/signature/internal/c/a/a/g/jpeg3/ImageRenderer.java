/*
 * Decodes an image region through a ScanDecoder and writes the pixels to a PixelSink, converting
 * colour on the way. The constructor picks the target format and decides whether a conversion is
 * needed. render asks the ScanDecoder to decode the requested rectangle into a buffer. renderTiles
 * then walks that buffer's segments, passes each through one SampleDecoder built by
 * createColorTransform, and writes the result to the sink at its place in the image.
 * createColorTransform picks ICC-profile conversion for CMYK and YCCK sources, a factory-made
 * converter for other colour spaces, or a plain copy when no conversion is needed.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferProvider;
import com.belvovio.signature.internal.imaging.codec.buffers.BufferStrategy;
import com.belvovio.signature.internal.codecs.imaging.core.engine.exceptions.EncoderException;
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
import com.belvovio.signature.internal.codecs.imaging.core.engine.jpeg5.ScanDecoder;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.pixelconvert.InvertedIccToBgrConverter;
import com.belvovio.signature.internal.pixelconvert.RawCopyConverter;
import com.belvovio.signature.internal.pixelconvert.YcckToIccConverter;
import com.belvovio.signature.internal.codecs.imaging.core.io.streams.StreamInput;

import java.util.Arrays;
import java.util.Iterator;

/// <summary>
/// Class for pixels rendering
/// </summary>
public class ImageRenderer implements RegionHandler
{
    private final ScanDecoder sourceImage;

    private final PixelSink destination;

    private final RangeProvider options;

    /**
     * This is the format pixels end up in: the given settings, or the source frame header itself
     * when no settings are given.
     */
    private final RawDataSettings2 targetColorSpace;

    private final BufferProvider<Byte> bufferTemplate;

    /**
     * This is true only when settings were given and their colour space differs from the source's,
     * and false sends createColorTransform to the plain copy.
     */
    private final boolean needsConversion;

    /**
     * This opaque tag is taken from the LoadContext and handed unchanged to every converter's
     * initialize, and it stays null when there is no LoadContext.
     */
    private Object state;

    /// <summary>
    /// Constructor for ImageRenderer
    /// </summary>
    public ImageRenderer(ScanDecoder source, PixelSink dest, RawDataSettings2 settings, RangeProvider rangeProvider, LoadContext loadContext)
    {
        sourceImage = source;
        destination = dest;
        options = rangeProvider;
        if (settings == null)
        {
            targetColorSpace = sourceImage.getFrameHeader();
            needsConversion = false;
        }
        else
        {
            targetColorSpace = settings;
            needsConversion = sourceImage.getFrameHeader().getPixelFormat().getColorSpace() != settings.getPixelFormat().getColorSpace();
        }

        if (loadContext != null)
        {
            setSourceState(loadContext);
        }

        bufferTemplate = BufferStrategy.createDefault(byte.class, 1);
    }

    /// <summary>
    /// Main method for launching the whole pixel rendering process
    /// </summary>
    @Override
    public void render(Rectangle2 rect)
    {
        // This rejects regions whose area times 4 exceeds the configured allocation limit, and a
        // limit of zero or less turns the check off.
        if (BufferUtils.getMaxAllocation() > 0 && (rect.getWidth() * rect.getHeight() * 4) > BufferUtils.getMaxAllocation())
        {
            throw new EncoderException();
        }

        // The reset comes first because prepareRegion is handed this same reader.
        sourceImage.getDecoderState().getReader().reset();

        sourceImage.prepareRegion(sourceImage.getDecoderState().getReader(), rect);
        ByteRegionBuffer buff = sourceImage.createBuffer();
        // The same rectangle is passed as both the region and the full region, so the converter
        // window starts at offset zero.
        renderTiles(buff, sourceImage.getSampleRatio(), rect, rect);

        buff.dispose();
    }

    /**
     * ratio turns segment widths into pixel widths, so a segment 300 wide with ratio 3 is placed
     * as a rectangle 100 wide.
     */
    private void renderTiles(ByteRegionBuffer source, int ratio, Rectangle2 rc, Rectangle2 fullRegion)
    {
        // One colour transform is built here and reused for every segment.
        SampleDecoder colorTransform = createColorTransform(rc, fullRegion);

        Iterator segments = source.viewAll(true).iterator();
        try
        {
            while (segments.hasNext())
            {
                BufferSegment seg = (BufferSegment)segments.next();
                // Segment regions are relative to the buffer, so they are shifted by rc's origin
                // to get image coordinates.
                Rectangle2 r = new Rectangle2(rc.getLeft() + seg.region.getLeft(), rc.getTop() + seg.region.getTop(),
                        seg.region.getWidth() / ratio, seg.region.getHeight());

                // The decoder sees each segment as a rectangle at the origin, while r keeps the
                // image position for the sink.
                byte[] data = colorTransform.decodeRegion(seg.asBytes(), new Rectangle2(Point2.emptyCopy(), r.toSize()));
                destination.writeRegion(r, data, r.toPoint(), new Point2(r.getRight(), r.getBottom()));
            }
        }
        finally
        {
            // The iterator is disposed in the finally block only when it implements Disposable,
            // and this also happens when a segment throws.
            if (TypeUtils.isInstanceOf(segments, Disposable.class))
            {
                ((Disposable)segments).dispose();
            }
        }
    }

    private SampleDecoder createColorTransform(Rectangle2 rc, Rectangle2 fullRegion)
    {
        // The window is made relative to the full region and works on a copy, so rc itself is not
        // moved.
        Rectangle2 windowRect = rc.copy();
        windowRect.offset(-fullRegion.getX(), -fullRegion.getY());

        PixelFormat2 sourcePixelFormat = sourceImage.getFrameHeader().getPixelFormat();
        PixelFormat2 targetPixelFormat = targetColorSpace.getPixelFormat();

        // Every channel is declared 8 bits deep, keeping the source's colour space and name, so
        // converters see one byte per channel whatever depth the frame header states.
        final int[] depth = new int[sourcePixelFormat.getChannelCount()];
        Arrays.fill(depth, 8);

        final PixelFormat2 framePf = PixelFormat2.create(depth, sourcePixelFormat.getColorSpace(), sourcePixelFormat.getName());

        if (needsConversion)
        {
            if (framePf.getColorSpace() == ColorModel2.Cmyk)
            {
                // The CMYK and YCCK branches choose profiles the same way: getSecondary supplies
                // the source profile and getPrimary the target profile only when they are present
                // and isValid is false, and otherwise the default and fallback profiles are used.
                StreamInput srcProfile = options.getSecondary() != null && !options.isValid() ? options.getSecondary().load() : ColorSpaces.getDefaultProfile().load();
                StreamInput dstProfile = options.getPrimary() != null && !options.isValid() ? options.getPrimary().load() : ColorSpaces.getFallbackProfile().load();
                StreamSlice srcStream = new StreamSlice(srcProfile.toInputStream());
                StreamSlice dstStream = new StreamSlice(dstProfile.toInputStream());
                try
                {
                    InvertedIccToBgrConverter colorAllCmyk = new InvertedIccToBgrConverter();
                    // Source rows are the full-region width times the source channels, and target
                    // rows are the window width times the target channels, so a 100-pixel-wide
                    // CMYK image going to a three-channel target uses strides of 400 and 300.
                    colorAllCmyk.initialize(fullRegion.getWidth(), fullRegion.getHeight(), fullRegion.getWidth() * framePf.getChannelCount(),
                            null, framePf, windowRect.copy(), null, targetPixelFormat,
                            windowRect.getWidth() * targetPixelFormat.getChannelCount(), ColorConversionMode.PaletteIgnore,
                            null, null, 0, state);
                    colorAllCmyk.configure(srcStream, dstStream, false, false);
                    return new SampleDecoder(colorAllCmyk, targetPixelFormat.getChannelCount(), fullRegion.getWidth(), bufferTemplate);
                }
                finally
                {
                    // The profile streams are released once the decoder is built, and also when
                    // configuration throws.
                    StreamSyncCache.disposeStream(srcStream);
                    StreamSyncCache.disposeStream(dstStream);
                }
            }
            else if (framePf.getColorSpace() == ColorModel2.Ycck)
            {
                StreamInput srcProfile = options.getSecondary() != null && !options.isValid() ? options.getSecondary().load() : ColorSpaces.getDefaultProfile().load();
                StreamInput dstProfile = options.getPrimary() != null && !options.isValid() ? options.getPrimary().load() : ColorSpaces.getFallbackProfile().load();
                StreamSlice srcStream = new StreamSlice(srcProfile.toInputStream());
                StreamSlice dstStream = new StreamSlice(dstProfile.toInputStream());
                try
                {
                    YcckToIccConverter ycckToIcc = new YcckToIccConverter();
                    ycckToIcc.initialize(fullRegion.getWidth(), fullRegion.getHeight(), fullRegion.getWidth() * framePf.getChannelCount(),
                            null, framePf, windowRect.copy(), null, targetPixelFormat,
                            windowRect.getWidth() * targetPixelFormat.getChannelCount(), ColorConversionMode.PaletteIgnore,
                            null, null, 0, state);
                    ycckToIcc.configure(srcStream, dstStream, false, false);
                    return new SampleDecoder(ycckToIcc, targetPixelFormat.getChannelCount(), fullRegion.getWidth(), bufferTemplate);
                }
                finally
                {
                    StreamSyncCache.disposeStream(srcStream);
                    StreamSyncCache.disposeStream(dstStream);
                }
            }
            else
            {
                // Other colour spaces go through the factory, which also receives the target
                // colour model.
                AbstractColorConverter converter = ColorConverterFactory.createConverter(fullRegion.getWidth(), fullRegion.getHeight(), framePf.getChannelCount() * fullRegion.getWidth(),
                        null, framePf, windowRect.copy(),
                        targetColorSpace.getColorModel(), targetPixelFormat, windowRect.getWidth() * targetPixelFormat.getChannelCount(),
                        ColorConversionMode.PaletteIgnore,
                        null, null, 0, state);
                return new SampleDecoder(converter, targetPixelFormat.getChannelCount(), fullRegion.getWidth(), bufferTemplate);
            }
        }

        // With no conversion requested, samples are copied using the same strides as the
        // converting branches.
        AbstractColorConverter copier = new RawCopyConverter();
        copier.initialize(fullRegion.getWidth(), fullRegion.getHeight(), fullRegion.getWidth() * framePf.getChannelCount(), null, framePf, windowRect.copy(),
                null, targetPixelFormat, windowRect.getWidth() * targetPixelFormat.getChannelCount(), ColorConversionMode.PaletteIgnore,
                null, null, 0, state);
        return new SampleDecoder(copier, targetPixelFormat.getChannelCount(), fullRegion.getWidth(), bufferTemplate);
    }

    /**
     * Only the context's tag is kept.
     */
    private void setSourceState(LoadContext value)
    {
        state = value.getTag();
    }
}
