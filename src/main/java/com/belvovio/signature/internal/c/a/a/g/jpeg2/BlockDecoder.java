/*
 * Passes decoded pixels to a downstream MaskReader through a colour-conversion step chosen at
 * creation. create maps the options' chroma sampling value to one of five converter subclasses,
 * each given the target writer. writeRegion packs int pixels into a byte buffer through the
 * subclass's packPixels and forwards it with the rectangle's region, while byte data is forwarded
 * unchanged. Subclasses provide the maskReader and colorModel fields that these methods read.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion.ArgbToCmykConverter;
import com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion.IccToYcckConverter;
import com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion.RgbCopyConverter;
import com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion.RgbToLumaConverter;
import com.belvovio.signature.internal.core.shared.lib.graphics.colorconversion.RgbToYCbCrConverter;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.options.JpegCodecOptions;

/**
 * The block decoder.
 */
public abstract class BlockDecoder implements ScanDecoder, MaskReader {

    /**
     * Receives every writeRegion call; if it is null, the first write fails with
     * NullPointerException.
     */
    protected MaskReader maskReader;
    /**
     * Supplies the channel count that sizes the pixel buffer in writeRegion.
     */
    protected ColorModel2 colorModel;

    /**
     * Creates block decoder
     *
     * @param data    The target writer
     * @param options The codec options holding the chroma sampling
     *
     * @return The block decoder
     */
    public static BlockDecoder create(MaskReader data, JpegCodecOptions options) {
        BlockDecoder result;
        switch (options.getChromaSampling()) {
            case 0:
                result = new RgbToLumaConverter(data);
                break;
            case 1:
                result = new RgbToYCbCrConverter(data);
                break;
            case 2:
                result = new ArgbToCmykConverter(data);
                break;
            case 3:
                // Case 3 also changes the options: a missing source or target colour space is set
                // to the sRGB or SWOP profile from ColorProfiles, and a supplied one has its
                // stream rewound to offset 0 so the converter reads the profile from its start
                // even if it was read before.
                if (options.getSourceColorSpace() == null) {
                    options.setSourceColorSpace(ColorProfiles.getSrgbProfile());
                } else {
                    options.getSourceColorSpace().getStream().seek(0L, 0);
                }

                if (options.getTargetColorSpace() == null) {
                    options.setTargetColorSpace(ColorProfiles.getSwopProfile());
                } else {
                    options.getTargetColorSpace().getStream().seek(0L, 0);
                }
                result = new IccToYcckConverter(data, options.getSourceColorSpace().getStream(), options.getTargetColorSpace().getStream());
                break;
            case 4:
                result = new RgbCopyConverter(data);
                break;
            default:
                // Any sampling value outside 0 to 4 is rejected.
                throw new ArgumentOutOfRangeException2();
        }

        return result;
    }

    /**
     * Writes pixels to specified area
     *
     * @param rectangle The rectangle
     * @param pixels    The pixel values
     */
    @Override
    public void writeRegion(ColorModel3 rectangle, int[] pixels, Point2 start, Point2 end) {

        // One byte per channel per pixel: an 8x2 rectangle with 3 channels gives 48 bytes, which
        // packPixels must fill.
        byte[] buffer = new byte[rectangle.getWidth() * rectangle.getHeight() * colorModel.getChannelCount()];
        packPixels(pixels, buffer);
        maskReader.writeRegion(rectangle.getRegion(), buffer, start.duplicate(), end.duplicate());
    }

    @Override
    public void writeRegion(ColorModel3 rectangle, byte[] data, Point2 start, Point2 end) {
        maskReader.writeRegion(rectangle.getRegion(), data, start.duplicate(), end.duplicate());
    }

    protected abstract void packPixels(int[] pixels, byte[] buffer);
}
