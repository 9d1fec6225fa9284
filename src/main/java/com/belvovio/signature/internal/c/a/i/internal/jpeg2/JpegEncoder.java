/*
 * Converts ARGB pixels into the byte layout of one JPEG color model and forwards them to a
 * downstream ColorSpace2 sink. createEncoder picks the concrete converter from the options'
 * sampling value. encodePixels sizes a buffer, lets the subclass fill it through convertPixels,
 * and passes the bytes on; bytes that are already converted skip that step.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pipeline.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.pipeline.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.options.JpegOptions2;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.jpeg.colorconvert.ArgbToCmykConverter;
import com.belvovio.signature.internal.imaging.jpeg.colorconvert.ArgbToCmykProfileConverter;
import com.belvovio.signature.internal.imaging.jpeg.colorconvert.ArgbToGrayConverter;
import com.belvovio.signature.internal.imaging.jpeg.colorconvert.ArgbToRgbConverter;
import com.belvovio.signature.internal.imaging.jpeg.colorconvert.ArgbToYCbCrConverter;

public abstract class JpegEncoder implements ImageSink, ColorSpace2
{
    protected ColorSpace2 source;
    protected PixelFormat2 colorType;

    /**
     * Sampling values 0 to 4 select the gray, YCbCr, CMYK, profile-based CMYK and RGB converters,
     * and any other value throws; case 3 also mutates the options.
     */
    public static JpegEncoder createEncoder(ColorSpace2 encoder, JpegOptions2 options)
    {
        JpegEncoder colorSpace;
        switch (options.getSampling())
        {
            case 0:
                colorSpace = new ArgbToGrayConverter(encoder);
                break;
            case 1:
                colorSpace = new ArgbToYCbCrConverter(encoder);
                break;
            case 2:
                colorSpace = new ArgbToCmykConverter(encoder);
                break;
            case 3:
                // An empty profile slot gets the built-in sRGB profile; a filled one is rewound to
                // position 0, so the converter reads the profile from its start even after an
                // earlier encode has consumed the stream. The chrominance slot below works the
                // same way, with the SWOP profile as its default.
                if (options.getLuminanceTable() == null)
                    options.setLuminanceTable(IccProfiles.getSrgbProfile());
                else
                    options.getLuminanceTable().getStream().seek((long)0, 0);
                if (options.getChrominanceTable() == null)
                    options.setChrominanceTable(IccProfiles.getSwopProfile());
                else
                    options.getChrominanceTable().getStream().seek((long)0, 0);
                colorSpace = new ArgbToCmykProfileConverter(encoder, options.getLuminanceTable().getStream(), options.getChrominanceTable().getStream());
                break;
            case 4:
                colorSpace = new ArgbToRgbConverter(encoder);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        return colorSpace;
    }

    /**
     * The parameter source is the region, while this.source is the downstream sink. The buffer
     * holds one byte per channel per pixel, so a 10 by 4 region in a 3-channel format needs 120
     * bytes.
     */
    @Override
    public void encodePixels(Rectangle2 source, int[] pixels, Point2 delta, Point2 param)
    {
        byte[] data = new byte[source.getWidth() * source.getHeight() * colorType.getChannelCount()];
        convertPixels(pixels, data);
        this.source.encodeBytes(source.getRect(), data, delta.copy(), param.copy());
    }


    @Override
    public void encodeBytes(Rectangle2 source, byte[] pixels, Point2 delta, Point2 param)
    {
        this.source.encodeBytes(source.getRect(), pixels, delta.copy(), param.copy());
    }


    @Override
    public void encodeUnsupported(Rectangle2 rect, byte[] data, Point2 dest, Point2 size, DecodeOptions options)
    {
        throw new NotImplementedException();
    }

    /**
     * Subclasses must write the channel bytes for each ARGB value into data, whose length is width
     * times height times colorType's channel count.
     */
    protected abstract void convertPixels(int[] pixels, byte[] data);
}
