/*
 * Turns raw pixel bytes in several color models into 4-byte pixels written into an image's native
 * memory. convertPixels copies 24-bit model-1 data straight through. For everything else it maps
 * the file's model code with mapColorModelCode and takes a shared PixelConverter from
 * getConverter. That converter decodes each pixel into red, green and blue, which are written as
 * blue, green, red and an opaque 255 byte. HSV and HSL both finish in hueChromaToRgb, while the
 * Lab and YCC converters share inverseLabCompand and gammaEncode; only the ICC CMYK converter
 * keeps state.
 */
package com.belvovio.signature.internal.cmx.codec;

import com.belvovio.signature.internal.external.vendor.imaging.fileformats.cmx.objectmodel.enums.ColorModels;
import com.belvovio.signature.internal.external.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.support.io.DoubleRange;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.converters.RgbConverter;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.vendor.imaging.system.EnumExtensions;

public final class ColorConversions {

    /**
     * Reached from convertPixels when the mapped model is 1 and the depth is not 24 bits; it
     * rejects every call.
     */
    private static final PixelConverter pantoneConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            throw new NotSupportedException("Pantone palette is not supported");
        }
    };

    private static final PixelConverter cmykConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            // Components are read as percentages and inverted, so a byte of 0 means full
            // intensity: with all four bytes 0 each channel is 100*100*255/10000 = 255, and a cyan
            // byte of 100 drives red to 0.
            int c = 100 - (buf[offset++] & 0xFF); // C
            int m = 100 - (buf[offset++] & 0xFF); // M
            int y = 100 - (buf[offset++] & 0xFF); // Y
            int k = 100 - (buf[offset] & 0xFF); // K

            red[0] = (k * c * 255) / 10000;
            green[0] = (k * m * 255) / 10000;
            blue[0] = (k * y * 255) / 10000;
        }
    };

    private static final PixelConverter iccCmykConverter = new PixelConverter() {

        // Created on first use and then kept for every later call, since this converter is one
        // static instance shared by all callers.
        private RgbConverter converter = null;

        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {

            if (this.converter == null) {
                this.converter = new RgbConverter();
            }

            // Bytes are scaled to 0..1 floats in C, M, Y, K order for RgbConverter; only the first
            // three bytes of its result become red, green and blue.
            int c = buf[offset++] & 0xFF;
            int m = buf[offset++] & 0xFF;
            int y = buf[offset++] & 0xFF;
            int k = buf[offset] & 0xFF;

            byte[] result = this.converter.toBytes(new float[]
                    {c / 255.0f, m / 255.0f, y / 255.0f, k / 255.0f});

            red[0] = result[0] & 0xFF;
            green[0] = result[1] & 0xFF;
            blue[0] = result[2] & 0xFF;
        }
    };

    private static final PixelConverter cmyConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            // Inverts each byte, so 0 becomes 255 and 255 becomes 0.
            red[0] = 255 - (buf[offset++] & 0xFF);
            green[0] = 255 - (buf[offset++] & 0xFF);
            blue[0] = 255 - (buf[offset] & 0xFF);
        }
    };

    private static final PixelConverter rgbConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            red[0] = (buf[offset++] & 0xFF);
            green[0] = (buf[offset++] & 0xFF);
            blue[0] = (buf[offset] & 0xFF);
        }
    };

    private static final PixelConverter bgrConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            // Same as the RGB converter, but the first byte is taken as blue and the third as red.
            blue[0] = (buf[offset++] & 0xFF);
            green[0] = (buf[offset++] & 0xFF);
            red[0] = (buf[offset] & 0xFF);
        }
    };

    private static final PixelConverter hsvConverter = new PixelConverter() {

        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            // Hue comes from a 16-bit value in the first two bytes, while saturation and value
            // come from the next two bytes scaled to 0..1. Chroma is s*v and m lifts all channels
            // up to v, so s=255 and v=255 give c=1, m=0.
            int h = BitConverter2.toUInt16(buf, offset);
            byte s = buf[offset + 2];
            byte v = buf[offset + 3];

            double c = (s & 0xFF) * (v & 0xFF) / 255.0 / 255.0;
            double m = (v & 0xFF) / 255.0 - c;

            hueChromaToRgb(h, c, m, red, green, blue);
        }
    };

    private static final PixelConverter hslConverter = new PixelConverter() {

        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            int h = BitConverter2.toUInt16(buf, offset);
            byte l = buf[offset + 2];
            byte s = buf[offset + 3];

            // Chroma is (1 - |2L - 1|) * S with L and S scaled to 0..1, and m = L - c/2; for
            // example l=255 gives c=0 and m=1, which yields white.
            double c = (1.0 - MathUtils.abs(2 * (l & 0xFF) / 255.0 - 1.0))
                    * (s & 0xFF) / 255.0;
            double m = (l & 0xFF) / 255.0 - c / 2.0;

            hueChromaToRgb(h, c, m, red, green, blue);
        }
    };

    private static final PixelConverter grayscaleConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            // One byte per pixel is copied to all three channels.
            red[0] = (buf[offset] & 0xFF);
            green[0] = red[0];
            blue[0] = red[0];
        }
    };

    private static final PixelConverter yiqConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            DoubleRange byteRange = DoubleRange.byteRange();
            DoubleRange unitRange = DoubleRange.unitRange();

            double y = DoubleRange.remap(buf[offset++] & 0xFF, byteRange, unitRange);
            double i = DoubleRange.remap(buf[offset++] & 0xFF, byteRange, new DoubleRange(-0.5957, 0.5957));
            double q = DoubleRange.remap(buf[offset] & 0xFF, byteRange, new DoubleRange(-0.5226, 0.5226));

            double r = y + 0.9560 * i + 0.6190 * q;
            double g = y - 0.2720 * i - 0.6470 * q;
            double b = y - 1.1060 * i + 1.7030 * q;

            red[0] = TypeHelper.toInt32(DoubleRange.remap(unitRange.clamp(r), unitRange, byteRange));
            green[0] = TypeHelper.toInt32(DoubleRange.remap(unitRange.clamp(g), unitRange, byteRange));
            blue[0] = TypeHelper.toInt32(DoubleRange.remap(unitRange.clamp(b), unitRange, byteRange));
        }
    };

    private static final PixelConverter labConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            // L is read unsigned, but a and b keep Java's signed byte value, so a byte of 0xF0
            // contributes -16 to a.
            byte ll = buf[offset++];
            byte aa = buf[offset++];
            byte bb = buf[offset];

            // Lab to XYZ: inverseLabCompand undoes the companded fy, fx and fz terms, and X and Z
            // are scaled by the reference white values while Y keeps its reference of 1.
            double fy = ((ll & 0xFF) + 16) / 116.0;
            double fx = fy + (aa / 500.0);
            double fz = fy - (bb / 200.0);

            double xr = inverseLabCompand(fx);
            double yr = inverseLabCompand(fy);
            double zr = inverseLabCompand(fz);

            double x = (xr * 95.047) / 100;
            double y = yr;
            double z = (zr * 108.883) / 100;

            // Linear XYZ to RGB matrix; gammaEncode then applies the sRGB transfer curve before
            // scaling to 0..255 and clamping, because out-of-gamut colors can land outside that
            // range.
            double r = 3.2406 * x + -1.5372 * y + -0.4986 * z;
            double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
            double b = 0.0557 * x + -0.2040 * y + 1.0570 * z;

            r = gammaEncode(r) * 255.0;
            g = gammaEncode(g) * 255.0;
            b = gammaEncode(b) * 255.0;

            DoubleRange byteRange = DoubleRange.byteRange();

            red[0] = TypeHelper.toInt32(byteRange.clamp(r));
            green[0] = TypeHelper.toInt32(byteRange.clamp(g));
            blue[0] = TypeHelper.toInt32(byteRange.clamp(b));
        }
    };

    private static final PixelConverter yccConverter = new PixelConverter() {
        @Override
        public void convert(byte[] buf, int offset, int[] red, int[] green, int[] blue) {
            // Each byte is scaled by 0.392 before the Lab path, so 255 becomes 99.96. L is stored
            // through toByte, while a and b go through toSByte and are then used as signed Java
            // bytes.
            byte ll = TypeHelper.toByte((buf[offset++] & 0xFF) * 0.392);
            byte aa = TypeHelper.toSByte((buf[offset++] & 0xFF) * 0.392);
            byte bb = TypeHelper.toSByte((buf[offset] & 0xFF) * 0.392);

            double fy = ((ll & 0xFF) + 16) / 116.0;
            double fx = fy + (aa / 500.0);
            double fz = fy - (bb / 200.0);

            double xr = inverseLabCompand(fx);
            double yr = inverseLabCompand(fy);
            double zr = inverseLabCompand(fz);

            double x = (xr * 95.047) / 100;
            double y = yr;
            double z = (zr * 108.883) / 100;

            double r = 3.2406 * x + -1.5372 * y + -0.4986 * z;
            double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
            double b = 0.0557 * x + -0.2040 * y + 1.0570 * z;

            r = gammaEncode(r) * 255.0;
            g = gammaEncode(g) * 255.0;
            b = gammaEncode(b) * 255.0;

            DoubleRange byteRange = DoubleRange.byteRange();

            red[0] = TypeHelper.toInt32(byteRange.clamp(r));
            green[0] = TypeHelper.toInt32(byteRange.clamp(g));
            blue[0] = TypeHelper.toInt32(byteRange.clamp(b));
        }
    };

    private ColorConversions() {
    }

    // Maps a color model code of the file to the matching ColorModels value.
    public static int mapColorModelCode(int colorModel) {

        // Codes 1 to 9 pass through unchanged, 10 and 11 both become 10, and 12 becomes 11.
        // Anything else becomes 0, which getConverter rejects.
        switch (colorModel) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
            case 11:
                return 10;
            case 12:
                return 11;
            default:
                return 0;
        }
    }

    /**
     * Reads pixelsCount source pixels from buf starting at offset and writes four bytes per pixel
     * into image from writerOffset, so the destination needs room for pixelsCount * 4 bytes past
     * that point.
     */
    public static void convertPixels(byte[] buf, int offset, int pixelsCount, int bitsPerPixel,
                                     int colorModel, ImageAttributes2 image, int writerOffset) {

        // For 24-bit model-1 data the three source bytes are copied in their original order with
        // an opaque 255 byte appended, without mapping the model or picking a converter.
        if (colorModel == 1 && bitsPerPixel == 24) {
            while (pixelsCount-- > 0) {
                byte red = buf[offset++];
                byte green = buf[offset++];
                byte blue = buf[offset++];

                NativeMemory.writeByteAt(image, writerOffset++, red);
                NativeMemory.writeByteAt(image, writerOffset++, green);
                NativeMemory.writeByteAt(image, writerOffset++, blue);
                NativeMemory.writeByteAt(image, writerOffset++, (byte) 255);
            }

        } else {
            int bytesPerPixel;

            // Only whole-byte depths are accepted: 32 bits gives a 4-byte stride, while 12 or 4
            // bits throws.
            if (bitsPerPixel >= 8 && bitsPerPixel % 8 <= 0) {
                bytesPerPixel = bitsPerPixel / 8;
            } else {
                throw new NotSupportedException(StringFormatter.concat(new String[]{
                        "Color conversion operation is not supported for specified bits per pixel: ",
                        IntParser.toString(bitsPerPixel)}));
            }

            PixelConverter converter = getConverter(mapColorModelCode(colorModel));

            // Seed values for the one-element arrays that carry the converter's output. Each
            // converter shown either throws or sets all three slots, so values carried from the
            // previous pixel never reach the image.
            int red = 0;
            int green = 0;
            int blue = 0;

            while (pixelsCount-- > 0) {

                int[] sred = new int[] {red};
                int[] sgreen = new int[] {green};
                int[] sblue = new int[]{blue};

                converter.convert(buf, offset, sred, sgreen, sblue);

                red = sred[0];
                green = sgreen[0];
                blue = sblue[0];

                NativeMemory.writeByteAt(image, writerOffset++, (byte) blue);
                NativeMemory.writeByteAt(image, writerOffset++, (byte) green);
                NativeMemory.writeByteAt(image, writerOffset++, (byte) red);
                NativeMemory.writeByteAt(image, writerOffset++, (byte) 255);

                // The source advances by the full pixel stride even when the converter reads fewer
                // bytes, such as the single byte read for grayscale.
                offset += bytesPerPixel;
            }
        }
    }

    /**
     * Takes a mapped ColorModels value, not the raw file code. Values with no case, including the
     * 0 that mapColorModelCode gives for unknown codes, throw NotSupportedException naming the
     * model.
     */
    public static PixelConverter getConverter(int colorModel) {
        switch (colorModel) {
            case 2:
                return cmykConverter;
            case 4:
                return cmyConverter;
            case 5:
                return rgbConverter;
            case 6:
                return hsvConverter;
            case 7:
                return hslConverter;
            case 11:
                return labConverter;
            case 1:
                return pantoneConverter;
            case 3:
                return iccCmykConverter;
            case 12:
                return bgrConverter;
            case 10:
                return yiqConverter;
            case 13:
                return yccConverter;
            case 8:
            case 9:
                return grayscaleConverter;
        }

        throw new NotSupportedException(StringFormatter.format("Specified color model '{0}' is not supported.",
                new Object[]{EnumExtensions.toString(ColorModels.class, colorModel)}));
    }

    /**
     * Hue is masked to 16 bits and split into 60-degree sectors, with x = c * (1 - |(h/60 mod 2) -
     * 1|). For h=90, 1.5 - 1 = 0.5, so x=c/2, and the 60..120 sector gives r1=x, g1=c. Any hue of
     * 300 or more, including values past 360, lands in the final sector.
     */
    private static void hueChromaToRgb(int h, double c, double m, int[] red, int[] green, int[] blue) {

        double x = c * (1.0 - MathUtils.abs((h & 0xFFFF) / 60.0 % 2.0 - 1.0));
        double r1 = 0;
        double g1 = 0;
        double b1 = 0;

        if ((h & 0xFFFF) < 60) {
            r1 = c;
            g1 = x;
            b1 = 0;
        } else if ((h & 0xFFFF) < 120) {
            r1 = x;
            g1 = c;
            b1 = 0;
        } else if ((h & 0xFFFF) < 180) {
            r1 = 0;
            g1 = c;
            b1 = x;
        } else if ((h & 0xFFFF) < 240) {
            r1 = 0;
            g1 = x;
            b1 = c;
        } else if ((h & 0xFFFF) < 300) {
            r1 = x;
            g1 = 0;
            b1 = c;
        } else {
            r1 = c;
            g1 = 0;
            b1 = x;
        }

        red[0] = TypeHelper.toInt32((r1 + m) * 255.0);
        green[0] = TypeHelper.toInt32((g1 + m) * 255.0);
        blue[0] = TypeHelper.toInt32((b1 + m) * 255.0);
    }

    /**
     * Inverse of the Lab companding: the cube is used above the 0.008856 threshold, and the linear
     * segment below it.
     */
    private static double inverseLabCompand(double u) {
        double v = u * u * u;

        if (v > 0.008856) {
            return v;
        }

        return (u - 0.13793103448275862) / 7.787;
    }

    /**
     * sRGB transfer curve: linear with slope 12.92 at or below 0.0031308, otherwise the 1/2.4
     * power segment. The result is not clamped here.
     */
    private static double gammaEncode(double v) {
        if (v > 0.0031308) {
            return (1.055 * MathUtils.pow(v, 1 / 2.4)) - 0.055;
        } else {
            return 12.92 * v;
        }
    }

    /**
     * Decodes one pixel starting at offset and returns the channels through element 0 of each
     * array.
     */
    public interface PixelConverter {
        void convert(byte[] buf, int offset, int[] r, int[] g, int[] b);
    }
}
