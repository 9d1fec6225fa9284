/*
 * Converts interleaved Y,Cb,Cr pixels into 16-bit 5-5-5 values, two bytes per pixel with the low
 * byte first. A seven-part fixed-point table is built from kr, kg and kb when the instance is
 * created. It turns each sample into channel parts that are summed, shifted down 16 bits and
 * clamped.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class YcbcrToRgb555Converter extends YcbcrToRgbBase {
    protected double kr = 0.299;
    protected double kg = 0.587;
    protected double kb = 0.114;

    protected int[] ycbcrTable;

    {
        // An instance initializer runs after the field initializers above it, in text order, so
        // kr, kg and kb already hold their values.
        initTables();
    }

    private void initTables() {
        // 2 - 2*0.299 = 1.402 scales Cr into red, and 2 - 2*0.114 = 1.772 scales Cb into blue.
        double crToRedCoefficient = (2 - 2 * kr);
        // 0.114*1.772/0.587 ≈ 0.344 is Cb's share of green.
        double cbToGreenCoefficient = kb * (2 - 2 * kb) / (kg);
        double crToGreenCoefficient = kr * (2 - 2 * kr) / (kg);
        double cbToBlueCoefficient = (2 - 2 * kb);
        // lookup constructing
        ycbcrTable = new int[256 * 7];

        for (int i = 0; i < 256; i++) {
            // The three Y rows hold y in 16.16 form (y*65536), one row per channel.
            ycbcrTable[i + 0] = (int) (65536 * i);
            ycbcrTable[i + 256] = (int) (65536 * i);
            ycbcrTable[i + 512] = (int) (65536 * i);
            // Chroma rows are centred by i-128, so a sample of 128 adds nothing.
            ycbcrTable[i + 768] = toFixed16(crToRedCoefficient) * (i - 128);
            ycbcrTable[i + 1024] = -toFixed16(cbToGreenCoefficient) * (i - 128);
            ycbcrTable[i + 1280] = -toFixed16(crToGreenCoefficient) * (i - 128);
            ycbcrTable[i + 1536] = toFixed16(cbToBlueCoefficient) * (i - 128);
        }
    }

    private static int toFixed16(double d) {
        return TypeUtils.roundToInt(d * 65536.0 + 0.5);
    }

    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0; i < height; i++) {
            int srcOffset = srcSampleOffset + srcLineSize * i;
            int dstOffset = destOffset + destLineSize * i;

            for (int j = 0; j < width; j++) {
                int p = srcOffset + j * 3;

                int y = data[p++] & 0xFF;
                int cb = data[p++] & 0xFF;
                int cr = data[p++] & 0xFF;

                // With y 100 and cr 128: 100*65536 + 0, shifted right 16, gives 100.
                int r = (ycbcrTable[y + 0] + ycbcrTable[cr + 768]) >> 16; // R lookup
                int g = (ycbcrTable[y + 256] + ycbcrTable[cb + 1024] + ycbcrTable[cr + 1280]) >> 16; // G lookup
                int b = (ycbcrTable[y + 512] + ycbcrTable[cb + 1536]) >> 16; // B lookup

                // Clamped because chroma terms can push a channel outside 0..255.
                if (r < 0)
                    r = 0;
                else if (r > 255)
                    r = 255;

                if (g < 0)
                    g = 0;
                else if (g > 255)
                    g = 255;

                if (b < 0)
                    b = 0;
                else if (b > 255)
                    b = 255;

                // Blue goes in the low five bits and red in bits 10..14; a channel of 255 becomes
                // 31.
                int color = ((31 & TypeUtils.roundToInt(b / (255.0 / 31.0) + 0.5))) | (((31 & TypeUtils.roundToInt(g / (255.0 / 31.0) + 0.5))) << 5) | (((31 & TypeUtils.roundToInt(r / (255.0 / 31.0) + 0.5))) << 10);
                // Low byte first, then bits 8..15.
                dest[dstOffset++] = (byte) (color & 0xff);
                dest[dstOffset++] = (byte) ((color & 0xff00) >> 8);
            }
        }
    }
}
