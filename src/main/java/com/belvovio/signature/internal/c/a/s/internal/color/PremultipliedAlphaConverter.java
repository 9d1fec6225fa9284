/*
 * Feeds CMYK pixel bytes to the TIFF row writer, flattening any per-pixel alpha against a
 * configured background. The constructor converts the options' background colour once into four
 * CMYK bytes. writeBytes then either adopts a four-channel CMYK array as it is or composites a
 * five-channel one onto that background, and the inherited buffer and bufferLength fields carry
 * the result. Int input is not handled.
 */
package com.belvovio.signature.internal.c.a.s.internal.color;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.codec2.TiffPixelWriter.PixelRowWriter;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PremultipliedAlphaConverter extends PixelRowWriter {

    private final byte[] backgroundColor;

    /**
     * Read on every writeBytes call without a null check, so it must be non-null there even though
     * the constructor accepts null.
     */
    private final RenderParams sourceFormat;

    public PremultipliedAlphaConverter(TiffOptions2 options, int bitsPerSample, int width, int height,
                                       RenderParams sourceFormat) {
        // Bits per pixel come from the source format, or 4 when no format is given.
        super(options, bitsPerSample, width, height, sourceFormat != null ? sourceFormat.getPixelFormat().getTotalBits() : 4);
        this.sourceFormat = sourceFormat;
        backgroundColor = convertCmykToBytes(options.getColorSettings().getBackgroundColor());
    }

    @Override
    protected void writeBytes(byte[] src, int initialOffset, int availableSrcBytes) {
        // Plain four-channel CMYK input is taken by reference rather than copied, so later writes
        // to src show through buffer.
        boolean hasAlpha = PixelFormat2.equalFormats(sourceFormat.getPixelFormat(), PixelFormat2.getCmyk());

        if (hasAlpha) {
            buffer = src;
        } else if (PixelFormat2.equalFormats(sourceFormat.getPixelFormat(), PixelFormat2.getCmyk5())) {
            // Five source bytes per pixel shrink to four, so 10 bytes (two pixels) give an 8-byte
            // buffer.
            buffer = new byte[(src.length / 5) * 4];
            compositeOverBackground(src, buffer, backgroundColor);
        }
        // For any other format, buffer keeps whatever it held before. initialOffset and
        // availableSrcBytes are not used; the whole src array is read.
        bufferLength = buffer.length;
    }

    @Override
    protected void writeInts(int[] src, int initialOffset, int availableSrcInts) {
        throw new NotImplementedException();
    }

    /**
     * Reads five bytes per pixel in the order C, M, Y, K, alpha and writes four per pixel to dest.
     * Fully opaque pixels are copied, fully transparent ones take the background, and the rest
     * blend linearly.
     */
    private static void compositeOverBackground(byte[] src, byte[] dest, byte[] backColor) {
        int i2 = 0;
        for (int i1 = 0; i1 < src.length; i1 += 5) {
            byte alpha = src[i1 + 4];
            byte c = src[i1 + 0];
            byte m = src[i1 + 1];
            byte y = src[i1 + 2];
            byte k = src[i1 + 3];

            double a, t;
            switch (alpha) {
                case (byte) 0xFF:
                    dest[i2++] = c;
                    dest[i2++] = m;
                    dest[i2++] = y;
                    dest[i2++] = k;
                    break;
                case 0x00:
                    dest[i2++] = backColor[0];
                    dest[i2++] = backColor[1];
                    dest[i2++] = backColor[2];
                    dest[i2++] = backColor[3];
                    break;
                default:
                    // Example: cyan 200 at alpha 128 over background cyan 0 gives 200 × 128/255 ≈
                    // 100.4, which TypeHelper then narrows to a byte.
                    a = (double) (alpha & 0xFF) / 255;
                    t = (double) (255 - (alpha & 0xFF)) / 255;
                    dest[i2++] = TypeHelper.castToByte(Double.valueOf((c & 0xFF) * a + (backColor[0] & 0xFF) * t), 14);
                    dest[i2++] = TypeHelper.castToByte(Double.valueOf((m & 0xFF) * a + (backColor[1] & 0xFF) * t), 14);
                    dest[i2++] = TypeHelper.castToByte(Double.valueOf((y & 0xFF) * a + (backColor[2] & 0xFF) * t), 14);
                    dest[i2++] = TypeHelper.castToByte(Double.valueOf((k & 0xFF) * a + (backColor[3] & 0xFF) * t), 14);
                    break;
            }
        }
    }

    /**
     * Treats the colour's cyan, magenta and yellow components as 0–255 channel values and inverts
     * each. The smallest inverse becomes K, and the rest are rescaled by 1 − K. Each result is
     * clamped to 0–255 before narrowing, so components 255, 128, 0 give about 0, 127, 255, 0.
     */
    private byte[] convertCmykToBytes(ColorValue backColor) {
        double c = 1 - ((backColor.getCyan() & 0xFF) / 255.0);
        double m = 1 - ((backColor.getMagenta() & 0xFF) / 255.0);
        double y = 1 - ((backColor.getYellow() & 0xFF) / 255.0);
        double k = MathUtil.min(MathUtil.min(c, m), y);
        double c1, m1, y1;
        // K near 1 means all three components are 0; the guard avoids dividing by 1 − K ≈ 0 and
        // yields 0, 0, 0, 255.
        if (MathUtil.abs(k - 1.0) < 0.001) {
            c1 = 0.0;
            m1 = 0.0;
            y1 = 0.0;
        } else {
            c1 = (c - k) / (1.0 - k);
            m1 = (m - k) / (1.0 - k);
            y1 = (y - k) / (1.0 - k);
        }

        byte[] res = new byte[4];
        res[0] = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, (255.0 * c1)))), 14);
        res[1] = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, (255.0 * m1)))), 14);
        res[2] = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, (255.0 * y1)))), 14);
        res[3] = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, (255.0 * k)))), 14);

        return res;
    }
}
