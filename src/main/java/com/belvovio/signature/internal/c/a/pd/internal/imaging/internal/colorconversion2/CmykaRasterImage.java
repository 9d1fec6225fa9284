/*
 * Turns CMYK or CMYKA raster data into plain four-byte CMYK before it is stored in the base
 * converter's header buffer and data length. The constructor derives a CMYK background from the
 * options' white point once. setPixelData then either keeps CMYK input unchanged or flattens each
 * CMYKA pixel against that background according to its alpha byte. Integer pixel input is not
 * supported and throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * Class CMYKA
 */
public class CmykaRasterImage extends StreamWriter2.RasterDataConverter {
    /**
     * Raw data settings whose pixel data format selects the branch taken in setPixelData.
     */
    private final RawDataSettings2 pixelFormat;
    /**
     * Four CMYK bytes derived from the white point; fully transparent CMYKA pixels take this
     * colour, and partly transparent ones are blended toward it.
     */
    private final byte[] backgroundCmyk;

    /**
     * Initializes a new instance of the {@link CmykaRasterImage} class.
     *
     * @param options           the options
     * @param width             the width
     * @param height            the height
     * @param bitsFilledPerLine the bits filled per line
     * @param rawDataSettings   the raw data settings
     */
    public CmykaRasterImage(TiffOptions2 options, int width, int height, int bitsFilledPerLine, RawDataSettings2 rawDataSettings, MemoryManager memoryBlockManager) {
        // Bits per pixel come from the raw data format when settings are given, and fall back to 4
        // otherwise.
        super(options, width, height, bitsFilledPerLine, rawDataSettings != null ? rawDataSettings.getPixelDataFormat().getBitsPerPixel() : 4, memoryBlockManager);
        this.pixelFormat = rawDataSettings;
        this.backgroundCmyk = rgbToCmyk(options.getWhitePoint());
    }

    /**
     * Sets the pixel data.
     *
     * @param pixels a byte array of pixels data.
     * @param startByte Start index of pixels data.
     * @param length Length of pixels data.
     */
    @Override
    protected void setPixelData(byte[] pixels, int startByte, int length) {
        // CMYK input needs no change, so the caller's array itself becomes the header rather than
        // a copy.
        if (PixelDataFormat2.op_Equality(this.pixelFormat.getPixelDataFormat(), PixelDataFormat2.getCmyk())) {
            this.header = pixels;
        }
        else if (PixelDataFormat2.op_Equality(this.pixelFormat.getPixelDataFormat(), PixelDataFormat2.getCmyka())) {
            // Five bytes per CMYKA pixel shrink to four, so 10 pixels of 50 bytes give a 40-byte
            // header. The input length must be a multiple of 5, or the blend loop reads past its
            // end.
            this.header = new byte[pixels.length / 5 * 4];
            convertCmykaToCmyk(pixels, this.header, this.backgroundCmyk);
        }
        // For any other format the header keeps its earlier value, and the data length follows
        // whichever header is now set.
        this.dataLength = this.header.length;
    }

    @Override
    protected void setIntPixelData(int[] pixels, int startByte, int length) {
        throw new NotImplementedException();
    }

    private static void convertCmykaToCmyk(byte[] src, byte[] dest, byte[] cmykBackground) {
        int j = 0;
        for (int i = 0; i < src.length; i += 5) {
            byte a = src[i + 4];
            // The alpha byte decides the output: -1 is 255 (opaque) and is copied, 0 (transparent)
            // takes the background, and any other value is blended.
            switch (a) {
                case -1:
                    dest[j++] = src[i];
                    dest[j++] = src[i + 1];
                    dest[j++] = src[i + 2];
                    dest[j++] = src[i + 3];
                    break;

                case 0:
                    dest[j++] = cmykBackground[0];
                    dest[j++] = cmykBackground[1];
                    dest[j++] = cmykBackground[2];
                    dest[j++] = cmykBackground[3];
                    break;

                default:
                    // The pixel weight is alpha/255 and the background weight is (255 -
                    // alpha)/255, because ~a masked to 8 bits equals 255 - a. For alpha 128, C 200
                    // over a background C of 0 gives 200 * 0.502, about 100.4.
                    double newPixelIntencity1 = (0xFF & a) / 255.0;
                    double newBgIntencity1 = (0xFF & ~a) / 255.0;
                    dest[j++] = TypeHelper.toByte(((0xFF & src[i]) * newPixelIntencity1) + ((0xFF & cmykBackground[0]) * newBgIntencity1));
                    dest[j++] = TypeHelper.toByte(((0xFF & src[i + 1]) * newPixelIntencity1) + ((0xFF & cmykBackground[1]) * newBgIntencity1));
                    dest[j++] = TypeHelper.toByte(((0xFF & src[i + 2]) * newPixelIntencity1) + ((0xFF & cmykBackground[2]) * newBgIntencity1));
                    dest[j++] = TypeHelper.toByte(((0xFF & src[i + 3]) * newPixelIntencity1) + ((0xFF & cmykBackground[3]) * newBgIntencity1));
                    break;
            }
        }
    }

    private static byte[] rgbToCmyk(Color2 whitePoint) {
        // C = 1 - red
        double c = 1.0 - ((double) (whitePoint.getR() & 0xFF)) / 255.0;
        // M = 1 - green
        double m = 1.0 - ((double) (whitePoint.getG() & 0xFF)) / 255.0;
        // Y = 1 - blue
        double y = 1.0 - ((double) (whitePoint.getB() & 0xFF)) / 255.0;
        // K = min(C, M, Y)
        double k = MathUtils.min(MathUtils.min(c, m), y);
        double translatedC, translatedM, translatedY;
        // Black or near-black (K within 0.001 of 1) would divide by nearly zero below, so C, M and
        // Y are set to 0 and K alone carries the colour.
        if (MathUtils.abs(k - 1.0) < 0.001) {
            translatedC = 0;
            translatedM = 0;
            translatedY = 0;
        }
        else {
            // Removes the shared black part and rescales what is left. White (255,255,255) gives
            // C=M=Y=K=0, while (255,128,0) gives C 0, M about 0.498, Y 1 and K 0.
            translatedC = (c - k) / (1 - k);
            translatedM = (m - k) / (1 - k);
            translatedY = (y - k) / (1 - k);
        }

        byte[] result = new byte[4];
        // Each component is scaled to 0..255 and clamped before the byte conversion.
        result[0] = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, translatedC * 255)));
        result[1] = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, translatedM * 255)));
        result[2] = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, translatedY * 255)));
        result[3] = TypeHelper.toByte(MathUtils.max(0.0, MathUtils.min(255.0, k * 255)));
        return result;
    }
}
