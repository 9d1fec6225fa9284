/*
 * Base for TIFF strip and tile readers that pick a RasterDecoder for a frame. The constructor
 * checks the sample arrays inherited from ColorMapReader. Subclasses implement the two readStrip
 * variants. createConverter chooses a converter family from the frame's photometric code and
 * per-sample bit widths, then checks bit layout and planar configuration within that family. An
 * optional color map and a position hook are kept for subclass use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.BaseConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.Channel16Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.Channel8Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.DefaultConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.GenericChannelConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.Gray16Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.GrayConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.MinIsWhite16Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.MinIsWhite8Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.MinIsWhiteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions.ImageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.LinqEnumerable;

/**
 * Represents the base class for Tiff raster data reading.
 */
public abstract class TiffRasterReader extends ColorMapReader
{
    private RawDataSettings2 colorMap;
    private final DecodeOptions decoder;

    protected TiffRasterReader(TiffOptions2 conf, int width, int height, DecodeOptions decoder)
    {
        super(conf, width, height);

        // Both arrays must exist and have the same length; otherwise construction fails with
        // CodedException. As a result, subclasses never run with a missing array or a length
        // mismatch.
        if (getBitsPerSample() == null || getStripByteCounts() == null)
        {
            throw new CodedException("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
        }

        if (getBitsPerSample().length != getStripByteCounts().length)
        {
            throw new CodedException("Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
        }

        this.decoder = decoder;
    }

    public final DecodeOptions getDecoder()
    {
        return decoder;
    }

    public final RawDataSettings2 getColorMap()
    {
        return colorMap;
    }

    public final void setColorMap(RawDataSettings2 value)
    {
        colorMap = value;
    }

    public abstract void readStrip(StreamReader2 reader, Rectangle2 bounds, PixelProcessor pixelProcessor);

    public abstract void readStripWithColorMap(StreamReader2 reader, Rectangle2 bounds, RawDataSettings2 colorMap, DecoderContext pixelProcessor);

    /**
     * Does nothing by default; a subclass that tracks a stream position can override it.
     */
    public void seek(long position)
    {
    }

    /**
     * Without a color map, the default converter is used whatever the photometric code. With one,
     * the code selects a factory. An unlisted code, or a factory that returns null, ends in the
     * CodedException below, so callers always get a non-null converter.
     */
    public final RasterDecoder createConverter(RawDataSettings2 colorMap, TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        RasterDecoder converter = null;
        if (colorMap == null)
        {
            converter = createDefaultConverter(frameInfo, bounds);
        }
        else
        {
            // switch on the photometric interpretation code
            switch (frameInfo.photometric)
            {
                // Codes 3, 0 and 1 share the gray factory. Only code 0 gets a MinIsWhite
                // post-converter, and that factory can itself throw when the sample widths do not
                // match.
                case 3:
                case 0:
                case 1:
                    converter = createGrayConverter(frameInfo, bounds);
                    if (converter != null)
                    {
                        // code 0 needs the MinIsWhite converter chained
                        if (frameInfo.photometric == 0)
                        {
                            converter.setPostConverter(createMinIsWhiteConverter(frameInfo, bounds));
                        }

                        // Masking with 0xffff reads the value as an unsigned 16-bit count. For
                        // example, a raw value of -1 becomes 65535.
                        converter.setSampleCount(getSource().getOptions().getSamplesPerPixel() & 0xffff);
                    }

                    break;
                case 2:
                    converter = createRgbConverter(frameInfo, bounds);
                    break;
                case 5:
                    // A converter is built only when description is null. Otherwise converter
                    // stays null and the exception below is thrown. Every CMYK converter that is
                    // built gets a MinIsWhite post-converter.
                    if (frameInfo.description == null)
                    {
                        converter = createCmykConverter(frameInfo, bounds);
                        if (converter != null)
                        {
                            converter.setPostConverter(createMinIsWhiteConverter(frameInfo, bounds));
                        }
                    }

                    break;
                case 8:
                    converter = createCieLabConverter(frameInfo, bounds);
                    break;
                case 6:
                    converter = createYCbCrConverter(frameInfo, bounds);
                    break;
            }
        }

        if (converter == null)
        {
            throw new CodedException(
                "The specified Tiff file format options are not supported. Cannot create raw data converter.");
        }

        // A sample count of 0 becomes 1. Any other value, including the one set for the gray
        // codes, is kept.
        converter.setSampleCount(converter.getSampleCount() == 0 ? 1 : converter.getSampleCount());

        return converter;
    }

    /**
     * Uses the tile size when the image is tiled and the full image size otherwise; each factory
     * below computes w and h the same way.
     */
    private RasterDecoder createDefaultConverter(TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        int bpp = frameInfo.bitsPerPixel;
        int w = isTiled() ? getTileWidth() : getWidth();
        int h = isTiled() ? getTileHeight() : getHeight();
        return new DefaultConverter(bpp, w, h, bounds);
    }

    private RasterDecoder createGrayConverter(final TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        final int bpp = frameInfo.bitsPerPixel;
        final int w = isTiled() ? getTileWidth() : getWidth();
        final int h = isTiled() ? getTileHeight() : getHeight();

        // A planarConfig of 1 sends every factory straight to the default converter, before any
        // bit-width checks.
        if (frameInfo.planarConfig == 1)
        {
            return createDefaultConverter(frameInfo, bounds);
        }

        RasterDecoder converter = null;
        // Only a single-entry bitsPerSample array yields a converter; with more entries this
        // returns null and createConverter throws. Depths 1, 2, 4 and 8 use GrayConverter, 16 uses
        // Gray16Converter with extraSamples, and any other depth such as 12 falls back to the
        // default converter.
        if (frameInfo.bitsPerSample.length == 1)
        {
            switch (bpp)
            {
                case 1:
                case 2:
                case 4:
                case 8:
                    converter = new GrayConverter(bpp, w, h, bounds);
                    break;
                case 16:
                    converter = new Gray16Converter(bpp, w, h, bounds, frameInfo.extraSamples);
                    break;
                default:
                    converter = createDefaultConverter(frameInfo, bounds);
                    break;
            }
        }

        return converter;
    }

    private RasterDecoder createMinIsWhiteConverter(final TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        final int[] bitsPerSample = frameInfo.bitsPerSample;
        final int[] bitsPerPixel = {frameInfo.bitsPerPixel};
        final int w = isTiled() ? getTileWidth() : getWidth();
        final int h = isTiled() ? getTileHeight() : getHeight();

        // An empty array is rejected first, which also prevents a division by zero in the check.
        // Every entry, read as unsigned 16-bit, must equal bitsPerPixel divided by the entry count
        // using integer division. For example, bitsPerPixel 32 with {8,8,8,8} gives 32/4 = 8 and
        // passes, while 32 with {8,8,16} gives 32/3 = 10 and is rejected.
        if (bitsPerSample.length < 1 || !(new LinqEnumerable<Integer>(Integer.class, ArrayUtils.asEnumerable(
            ArrayUtils.box(bitsPerSample))))
            .all(new ImageFilter<Integer, Boolean>()
            {
                @Override
                public Boolean invoke(Integer x)
                {
                    return (x.intValue() & 0xffff) == bitsPerPixel[0] / bitsPerSample.length;
                }
            }))
        {
            throw new CodedException(
                "The specified Tiff file format options are not supported. Cannot create MinIsWhite raw data converter.");
        }

        BaseConverter converter;
        // The check above makes all entries equal, so the first entry decides. Entries of 8 and 16
        // get dedicated converters (16 also takes extraSamples). Any other width, for example 4,
        // goes to MinIsWhiteConverter with the whole array.
        switch (bitsPerSample[0])
        {
            case 8:
                converter = new MinIsWhite8Converter(bitsPerPixel[0], w, h, bounds);
                break;
            case 16:
                converter = new MinIsWhite16Converter(bitsPerPixel[0], w, h, bounds, frameInfo.extraSamples);
                break;
            default:
                converter = new MinIsWhiteConverter(bitsPerSample, w, h, bounds);
                break;
        }

        return converter;
    }

    private RasterDecoder createRgbConverter(TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        if (frameInfo.planarConfig == 1)
        {
            return createDefaultConverter(frameInfo, bounds);
        }

        BaseConverter converter = null;

        int[] bitsPerSample = frameInfo.bitsPerSample;
        int bitsPerPixel = frameInfo.bitsPerPixel;
        int w = isTiled() ? getTileWidth() : getWidth();
        int h = isTiled() ? getTileHeight() : getHeight();

        // Four or more entries are tested before three. Channel8Converter needs the leading
        // entries to be 8 bits and bitsPerPixel to be a multiple of 8 of at least 32 (or 24 for
        // three entries). Channel16Converter needs all 16-bit entries and exactly 64 (or 48) bits.
        // Everything else goes to GenericChannelConverter; for example, {8,8,8,8} with 24 bits
        // fails both checks. Fewer than three entries return null.
        if (bitsPerSample.length >= 4)
        {
            if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
                (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8 &&
                (bitsPerSample[3] & 0xffff) == 8)
            {
                converter = new Channel8Converter(bitsPerPixel, w, h, bounds);
            }
            else if (bitsPerPixel == 64 && (bitsPerSample[0] & 0xffff) == 16 && (bitsPerSample[1] & 0xffff) == 16 &&
                (bitsPerSample[2] & 0xffff) == 16 && (bitsPerSample[3] & 0xffff) == 16)
            {
                converter = new Channel16Converter(bitsPerPixel, w, h, bounds, frameInfo.extraSamples);
            }
            else
            {
                converter = new GenericChannelConverter(bitsPerSample, ColorMapReader.calculateSampleLayout(bitsPerSample), w, h, bounds);
            }
        }
        else if (bitsPerSample.length >= 3)
        {
            if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
                (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8)
            {
                converter = new Channel8Converter(bitsPerPixel, w, h, bounds);
            }
            else if (bitsPerPixel == 48 && (bitsPerSample[0] & 0xffff) == 16 && (bitsPerSample[1] & 0xffff) == 16 &&
                (bitsPerSample[2] & 0xffff) == 16)
            {
                converter = new Channel16Converter(bitsPerPixel, w, h, bounds, frameInfo.extraSamples);
            }
            else
            {
                converter = new GenericChannelConverter(bitsPerSample, ColorMapReader.calculateSampleLayout(bitsPerSample), w, h, bounds);
            }
        }

        return converter;
    }

    private RasterDecoder createCmykConverter(TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        if (frameInfo.planarConfig == 1)
        {
            return createDefaultConverter(frameInfo, bounds);
        }

        BaseConverter converter = null;

        int[] bitsPerSample = frameInfo.bitsPerSample;
        int bitsPerPixel = frameInfo.bitsPerPixel;
        int w = isTiled() ? getTileWidth() : getWidth();
        int h = isTiled() ? getTileHeight() : getHeight();

        // The branch depends on samplesPerPixel. With 1, only the 8-bit layout with at least 32
        // bits per pixel gives a converter. With 0, other layouts fall back to
        // GenericChannelConverter. With 2, at least five 8-bit leading entries are required and
        // bitsPerPixel is not checked. Any other value returns null.
        if (frameInfo.samplesPerPixel == 1 && bitsPerSample.length >= 4)
        {
            if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
                (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8 &&
                (bitsPerSample[3] & 0xffff) == 8)
            {
                converter = new Channel8Converter(bitsPerPixel, w, h, bounds);
            }
        }
        else if (frameInfo.samplesPerPixel == 0 && bitsPerSample.length >= 4)
        {
            if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
                (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8 &&
                (bitsPerSample[3] & 0xffff) == 8)
            {
                converter = new Channel8Converter(bitsPerPixel, w, h, bounds);
            }
            else
            {
                converter = new GenericChannelConverter(bitsPerSample, ColorMapReader.calculateSampleLayout(bitsPerSample), w, h, bounds);
            }
        }
        else if (frameInfo.samplesPerPixel == 2 &&
            bitsPerSample.length > 4 && (bitsPerSample[0] & 0xffff) == 8 && (bitsPerSample[1] & 0xffff) == 8 &&
            (bitsPerSample[2] & 0xffff) == 8 && (bitsPerSample[3] & 0xffff) == 8 && (bitsPerSample[4] & 0xffff) == 8)
        {
            converter = new Channel8Converter(bitsPerPixel, w, h, bounds);
        }

        return converter;
    }

    private RasterDecoder createCieLabConverter(TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        if (frameInfo.planarConfig == 1)
        {
            return createDefaultConverter(frameInfo, bounds);
        }

        BaseConverter converter = null;

        int[] bitsPerSample = frameInfo.bitsPerSample;
        int bitsPerPixel = frameInfo.bitsPerPixel;
        int w = isTiled() ? getTileWidth() : getWidth();
        int h = isTiled() ? getTileHeight() : getHeight();

        // A converter is built only for at least three entries and a samplesPerPixel of 0. Three
        // 8-bit leading entries with bitsPerPixel a multiple of 8 of at least 24 give
        // Channel8Converter; any other layout gets GenericChannelConverter.
        if (bitsPerSample.length >= 3 && frameInfo.samplesPerPixel == 0)
        {
            if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
                (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8)
            {
                converter = new Channel8Converter(bitsPerPixel, w, h, bounds);
            }
            else
            {
                converter = new GenericChannelConverter(bitsPerSample, ColorMapReader.calculateSampleLayout(bitsPerSample), w, h, bounds);
            }
        }

        return converter;
    }

    private RasterDecoder createYCbCrConverter(TiffFrameInfo frameInfo, Rectangle2 bounds)
    {
        if (frameInfo.planarConfig == 1)
        {
            return createDefaultConverter(frameInfo, bounds);
        }

        BaseConverter converter = null;

        int[] bitsPerSample = frameInfo.bitsPerSample;
        int bitsPerPixel = frameInfo.bitsPerPixel;
        int w = isTiled() ? getTileWidth() : getWidth();
        int h = isTiled() ? getTileHeight() : getHeight();

        // Uses the same selection as the CIE Lab factory: at least three entries and
        // samplesPerPixel 0 are required, 8-bit leading entries with at least 24 bits per pixel go
        // to Channel8Converter, and every other layout goes to GenericChannelConverter.
        if (bitsPerSample.length >= 3 && frameInfo.samplesPerPixel == 0)
        {
            if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 && (bitsPerSample[0] & 0xffff) == 8 &&
                (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8)
            {
                converter = new Channel8Converter(bitsPerPixel, w, h, bounds);
            }
            else
            {
                converter = new GenericChannelConverter(bitsPerSample, ColorMapReader.calculateSampleLayout(bitsPerSample), w, h, bounds);
            }
        }

        return converter;
    }
}
