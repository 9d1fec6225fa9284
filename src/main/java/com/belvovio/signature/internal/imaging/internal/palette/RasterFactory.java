/*
 * Picks the Completable converter that matches a lock request's pixel format and passes the same
 * image, lock data and target to its constructor. The choice rests on lockData.getPixelFormat().
 * For two groups of formats it also depends on the image's BufferedImage, through its color space
 * class or its data buffer type. Formats with no case raise ArgumentException2, so a format must
 * get its own case here before it can be converted.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.colorspace.IccColorSpace;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Argb32Converter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Argb32Converter2;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Argb64Decoder;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.BitPackedConverter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.ByteRowCopier;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Bgr24Converter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Completable;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.GrayscaleToRgbConverter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.IccColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.NibbleRasterWriter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Rgb48ColorReader;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.Rgba64Converter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.SampleScaleConverter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.SampleShiftConverter;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.ShortDecoder;
import com.belvovio.signature.internal.c.a.b.internal.pixelconvert.YcckConverter;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.drawing4.RasterImage2;

public class RasterFactory {
    /**
     * Each call builds a new converter; nothing is cached or shared between calls.
     */
    public Completable create(final RasterImage2 image, final BitmapLockInfo lockData, final RasterTarget target) {
        switch (lockData.getPixelFormat()) {
            case 8207: {
                // If the image's color space is an IccColorSpace, YcckConverter is chosen; any
                // other color space goes to IccColorConverter.
                if (image.getBufferedImage().getColorModel().getColorSpace() instanceof IccColorSpace) {
                    return new YcckConverter(image, lockData, target);
                }
                return new IccColorConverter(image, lockData, target);
            }
            case 197634: {
                return new NibbleRasterWriter(image, lockData, target);
            }
            case 196865: {
                return new BitPackedConverter(image, lockData, target);
            }
            // These three formats share one path. The pick depends only on the destination buffer
            // type, not on which of the three matched.
            case 139273:
            case 925707:
            case 2498570: {
                // Type 0 is DataBuffer.TYPE_BYTE, which selects Argb32Converter2; every other
                // buffer type gets Argb32Converter.
                if (image.getBufferedImage().getRaster().getDataBuffer().getDataType() == 0) {
                    return new Argb32Converter2(image, lockData, target);
                }
                return new Argb32Converter(image, lockData, target);
            }
            case 137224: {
                return new Bgr24Converter(image, lockData, target);
            }
            case 1052676: {
                return new GrayscaleToRgbConverter(image, lockData, target);
            }
            // The cases from here on map one format to one converter with no further checks.
            case 397319:
                return new ShortDecoder(image, lockData, target);
            case 1060876:
                return new Rgb48ColorReader(image, lockData, target);
            case 198659:
                return new ByteRowCopier(image, lockData, target);
            case 1851406:
                return new Argb64Decoder(image, lockData, target);
            case 3424269:
                return new Rgba64Converter(image, lockData, target);
            case 135173:
                return new SampleScaleConverter(image, lockData, target);
            case 135174:
                return new SampleShiftConverter(image, lockData, target);
            // Any format code not listed above, including zero, ends here.
            default:
                throw new ArgumentException2("Parameter is not valid");
        }
    }
}
