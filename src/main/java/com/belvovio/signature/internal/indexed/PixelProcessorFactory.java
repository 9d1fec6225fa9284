/*
 * Chooses the pixel processor for a bitmap from the numeric value of its pixel format, and passes
 * the same image, format and lock to whichever processor it builds. Most values map to one fixed
 * class. Two cases also inspect the image: value 8207 checks the color space of the image's color
 * model, and three 32-bit values check the data type of the raster's buffer. The factory holds no
 * state, so one instance can serve any number of calls, and a value that is not listed ends in an
 * ArgumentException rather than a null result.
 */
package com.belvovio.signature.internal.indexed;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.core.api.imaging.internal.colorspace.CmykColorSpace2;
import com.belvovio.signature.internal.core.api.imaging.internal.formats.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.core.api.imaging.internal.convert.Argb1555Processor;
import com.belvovio.signature.internal.pixel.convert2.Argb32PixelProcessor;
import com.belvovio.signature.internal.core.api.imaging.internal.convert.Argb64Converter;
import com.belvovio.signature.internal.pixel.convert2.BgraRotateProcessor;
import com.belvovio.signature.internal.pixel.convert2.BitPackedPixelProcessor;
import com.belvovio.signature.internal.pixel.convert2.CmykPixelProcessor;
import com.belvovio.signature.internal.core.api.imaging.internal.convert.Gray16Converter;
import com.belvovio.signature.internal.core.api.imaging.internal.convert.Indexed8Processor;
import com.belvovio.signature.internal.pixel.convert2.Packed4BitConverter;
import com.belvovio.signature.internal.core.api.imaging.internal.convert.Pargb64Converter;
import com.belvovio.signature.internal.pixel.convert2.PixelProcessor;
import com.belvovio.signature.internal.pixel.convert2.Rgb24Processor;
import com.belvovio.signature.internal.core.api.imaging.internal.convert.Rgb48Converter;
import com.belvovio.signature.internal.pixel.convert2.Rgb555Processor;
import com.belvovio.signature.internal.core.api.imaging.internal.convert.Rgb565Processor;
import com.belvovio.signature.internal.pixel.convert2.YcckUnlocker;

import java.awt.image.DataBuffer;

public class PixelProcessorFactory {

    /**
     * Returns a new processor on every call, with nothing cached. The image is only read here to
     * pick a class, and the locker is handed on untouched.
     */
    public PixelProcessor create(final Bitmap2 image, PixelFormat2 pixelFormat, BitmapLock locker) {
        switch (pixelFormat.getValue()) {
            case 8207:
                // A CmykColorSpace2 color space sends the image to YcckUnlocker. Any other color
                // space with the same format value falls through to the plain four-byte copy in
                // CmykPixelProcessor.
                if (image.getSupportedDimensions().getColorModel().getColorSpace() instanceof CmykColorSpace2)
                    return new YcckUnlocker(image, pixelFormat, locker);
                return new CmykPixelProcessor(image, pixelFormat, locker);
            case 135173:
                return new Rgb555Processor(image, pixelFormat, locker);
            case 135174:
                return new Rgb565Processor(image, pixelFormat, locker);
            case 137224:
                return new Rgb24Processor(image, pixelFormat, locker);
            // The three values share one rule. A byte-backed raster gets BgraRotateProcessor,
            // which moves whole four-byte groups. Any other buffer type, such as an int-backed
            // raster, gets the per-pixel Argb32PixelProcessor. Both read single pixels the same
            // way, because the first extends the second.
            case 139273:
            case 925707:
            case 2498570:
                return image.getSupportedDimensions().getRaster().getDataBuffer().getDataType() == DataBuffer.TYPE_BYTE ? new BgraRotateProcessor(image, pixelFormat, locker) : new Argb32PixelProcessor(image, pixelFormat, locker);
            case 196865:
                return new BitPackedPixelProcessor(image, pixelFormat, locker);
            case 197634:
                return new Packed4BitConverter(image, pixelFormat, locker);
            case 198659:
                return new Indexed8Processor(image, pixelFormat, locker);
            case 397319:
                return new Argb1555Processor(image, pixelFormat, locker);
            case 1052676:
                return new Gray16Converter(image, pixelFormat, locker);
            case 1060876:
                return new Rgb48Converter(image, pixelFormat, locker);
            case 1851406:
                return new Pargb64Converter(image, pixelFormat, locker);
            case 3424269:
                return new Argb64Converter(image, pixelFormat, locker);
        }

        // Reached only when no case matched, because the switch has no default branch. An
        // unrecognised format value is therefore reported as an invalid argument.
        throw new ArgumentException("Parameter is not valid");    }
}
