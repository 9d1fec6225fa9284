/*
 * Maps a source pixel format code to an IPixelConverter implementation for the given image. Most
 * codes map to exactly one class. Two branches also inspect the image itself: the color space of
 * its color model for 8207, and the data-buffer type of its raster for 139273, 925707 and 2498570.
 * A new converter is built on each call and receives the same image and format. Any code not
 * listed ends in an ArgumentException.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters2;

import com.belvovio.signature.internal.core.base.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.base.imaging.internal.colorspace.CmykColorSpace2;
import com.belvovio.signature.internal.core.base.imaging.internal.conversion.PixelFormat2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.core.base.imaging.internal.pixelconvert.Argb1555PixelConverter;
import com.belvovio.signature.internal.core.base.imaging.internal.pixelconvert.Argb64PixelConverter;
import com.belvovio.signature.internal.pixel.convert2.ArgbRotateProcessor;
import com.belvovio.signature.internal.pixel.convert2.Bgr24PixelConverter;
import com.belvovio.signature.internal.pixel.convert2.CmykPixelConverter;
import com.belvovio.signature.internal.pixel.convert2.IPixelConverter;
import com.belvovio.signature.internal.core.base.imaging.internal.pixelconvert.Indexed4PixelConverter;
import com.belvovio.signature.internal.pixel.convert2.IntBytePixelProcessor;
import com.belvovio.signature.internal.pixel.convert2.LookupBytePixelProcessor;
import com.belvovio.signature.internal.pixel.convert2.LookupShortPixelProcessor;
import com.belvovio.signature.internal.pixel.convert2.MonochromePixelConverter;
import com.belvovio.signature.internal.core.base.imaging.internal.pixelconvert.Pargb64PixelConverter;
import com.belvovio.signature.internal.core.base.imaging.internal.pixelconvert.Rgb48PixelConverter;
import com.belvovio.signature.internal.core.base.imaging.internal.pixelconvert.Rgb565PixelConverter;
import com.belvovio.signature.internal.pixel.convert2.Wide16PixelProcessor;
import com.belvovio.signature.internal.pixel.convert2.YcckPixelProcessor;
import java.awt.image.DataBuffer;

public class ConverterFactory {

    // selects a converter by the numeric source pixel format
    public IPixelConverter createConverter(Bitmap2 image, PixelFormat2 sourceFormat) {
        // Only the numeric value of the format is compared, so PixelFormat2 objects with equal
        // values select the same converter.
        switch (sourceFormat.getValue()) {
            // The only code whose choice depends on the color space: the same value yields two
            // different classes.
            case 8207:
                // the image carries a CMYK color space
                if (image.getSupportedDimensions().getColorModel().getColorSpace() instanceof CmykColorSpace2) {
                    return new YcckPixelProcessor(image, sourceFormat);
                }
                return new CmykPixelConverter(image, sourceFormat);
            case 135173:
                return new Wide16PixelProcessor(image, sourceFormat);
            case 135174:
                return new Rgb565PixelConverter(image, sourceFormat);
            case 137224:
                return new Bgr24PixelConverter(image, sourceFormat);
            // These three codes share one branch, so the chosen converter tells them apart only
            // through the sourceFormat passed on.
            case 139273:
            case 925707:
            case 2498570:
                // Byte-backed rasters get ArgbRotateProcessor; any other buffer type gets
                // IntBytePixelProcessor.
                if (image.getSupportedDimensions().getRaster().getDataBuffer().getDataType() == DataBuffer.TYPE_BYTE) {
                    return new ArgbRotateProcessor(image, sourceFormat);
                }
                return new IntBytePixelProcessor(image, sourceFormat);
            case 196865:
                return new MonochromePixelConverter(image, sourceFormat);
            case 197634:
                return new Indexed4PixelConverter(image, sourceFormat);
            case 198659:
                return new LookupBytePixelProcessor(image, sourceFormat);
            case 397319:
                return new Argb1555PixelConverter(image, sourceFormat);
            case 1052676:
                return new LookupShortPixelProcessor(image, sourceFormat);
            case 1060876:
                return new Rgb48PixelConverter(image, sourceFormat);
            case 1851406:
                return new Pargb64PixelConverter(image, sourceFormat);
            case 3424269:
                return new Argb64PixelConverter(image, sourceFormat);
        }

        // Reached for every value without a case, since each case returns before leaving the
        // switch.
        throw new ArgumentException("Parameter is not valid");
    }
}
