/*
 * Chooses and drives the pixel converter used when writing JPEG data. The static factory maps the
 * requested JPEG color type to a concrete subclass: RGB with a sampling setting is treated as
 * YCbCr. For CMYK and YCCK it first fills in the default ICC profiles, then hands in-memory copies
 * of the RGB and CMYK profiles to the converter. At run time, int pixels go to the subclass's
 * toBytes, and the resulting bytes go to the delegate sink. Byte input goes to the delegate
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.core.common.codecs.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.core.common.codecs.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSpaces;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamFormatChecks;
import com.belvovio.signature.internal.c.a.a.g.color.IccRgbToCmyk;
import com.belvovio.signature.internal.c.a.a.g.color.IccRgbToYcck;
import com.belvovio.signature.internal.c.a.a.g.color.IntToRgbBytes;
import com.belvovio.signature.internal.c.a.a.g.color.RgbToGray;
import com.belvovio.signature.internal.c.a.a.g.color.RgbToYcc;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.imaging.core.common.codecs.options.JpegOptions;
import com.belvovio.signature.internal.imaging.core.common.formats.jpeg.ColorSpace2;
import com.belvovio.signature.internal.imaging.core.common.system.io.ByteStream;

/**
 * Acts as a filter, a sink and a long mapper at once, so one instance can sit in a pixel pipeline
 * and also report a size multiplier.
 */
public abstract class ColorConverter implements PixelFilter, PixelSink, LongMapper {

    /**
     * Next stage in the pipeline; every convertInts and convertBytes call ends here.
     */
    protected PixelSink delegate;
    protected PixelFormat2 colorSpace;

    public static ColorConverter create(PixelSink sink, JpegOptions options) {
        // RGB with a sampling setting is promoted to YCbCr, so RGB bytes pass through unchanged
        // only when no sampling is given. Any color type outside the five cases falls to the
        // default branch and throws.
        final ColorSpace2 space = options.getColorType() == ColorSpace2.Rgb && options.getSampling() != null
                ? ColorSpace2.YCbCr : options.getColorType();
        switch (space) {
            case Grayscale:
                return new RgbToGray(sink);
            case Rgb:
                return new IntToRgbBytes(sink);
            case YCbCr:
                return new RgbToYcc(sink);
            case Cmyk: {
                // Must run before the profile reads below. It writes default profiles into the
                // caller's options object, so the options change as a side effect of building a
                // CMYK converter.
                ensureTables(options);
                final ByteStream inProfile = options.getRgbProfile() != null
                        ? StreamFormatChecks.copyToMemory(options.getRgbProfile().getStream(), true) : null;
                final ByteStream outProfile = options.getCmykProfile() != null
                        ? StreamFormatChecks.copyToMemory(options.getCmykProfile().getStream(), true) : null;
                return new IccRgbToCmyk(sink, inProfile, outProfile);
            }
            case Ycck: {
                // Same profile defaulting and copying as the CMYK branch; only the converter class
                // differs.
                ensureTables(options);
                final ByteStream inProfile = options.getRgbProfile() != null
                        ? StreamFormatChecks.copyToMemory(options.getRgbProfile().getStream(), true) : null;
                final ByteStream outProfile = options.getCmykProfile() != null
                        ? StreamFormatChecks.copyToMemory(options.getCmykProfile().getStream(), true) : null;
                return new IccRgbToYcck(sink, inProfile, outProfile);
            }
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }

    @Override
    public void convertInts(Rectangle2 rectangle, int[] ints, Point2 point, Point2 point2) {
        final byte[] bytes = toBytes(ints);
        this.delegate.convertBytes(rectangle, bytes, point, point2);
    }

    @Override
    public void convertBytes(Rectangle2 rectangle, byte[] bytes, Point2 point, Point2 point2) {
        this.delegate.convertBytes(rectangle, bytes, point, point2);
    }

    @Override
    public void convertUnsupported(Rectangle2 rectangle, byte[] bytes, Point2 point, Point2 point2, LoadContext loadContext) {
        throw new NotSupportedException2();
    }

    @Override
    public long apply(long x) {
        return x * (3 + colorSpace.getChannelCount());
    }

    /**
     * Subclasses turn packed int pixels into the byte layout the delegate expects.
     */
    protected abstract byte[] toBytes(int[] ints);

    // Fills in the default ICC profiles where the options carry none.
    private static void ensureTables(JpegOptions options) {
        if (options.getRgbProfile() == null) {
            options.setRgbProfile(ColorSpaces.getDefaultRgbProfile());
        }
        if (options.getCmykProfile() == null) {
            options.setCmykProfile(ColorSpaces.getDefaultCmykProfile());
        }
    }
}
