/*
 * Converts four-component CMYK colours in the range 0 to 1 to RGB by interpolating in a grid of
 * RGB byte triples, loaded once at class initialisation from a text resource. The double-array
 * convertToRgb goes through cmykToRgb to lookupRgb with normalisation, so the results fall between
 * 0 and 1. Without normalisation, lookupRgb returns values from 0 to 255. cmykToRgbLookup blends
 * along each axis separately from one base cell, while cmykToRgbPolynomial needs no table and
 * blends sixteen fixed corner colours. convertWithDelegate hands the whole job to a separate
 * ColorTransformer.
 */
package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.FourComponentColor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.foundation.rendering.ColorTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class CmykToRgbConverter extends BaseColorSpace {

    private ColorTransformer delegate = new ColorTransformer();
    /**
     * Flat index = c*2048 + m*128 + y*8 + k. This packs 8 cyan, 16 magenta, 16 yellow and 8 black
     * levels; the largest index, 7*2048 + 15*128 + 15*8 + 7 = 16383, is the last of the 4096*4
     * rows loaded.
     */
    private static final int cStride = 2048;
    private static final int mStride = 128;
    private static final int yStride = 8;
    private static final int kStride = 1;
    /**
     * Top grid index per channel: a value in 0..1 times this gives the cell as the integer part
     * and the blend factor as the fractional part.
     */
    private static final int cMax = 7;
    private static final int mMax = 15;
    private static final int yMax = 15;
    private static final int kMax = 7;
    /**
     * Each row holds R, G and B as signed bytes; every reader masks with & 255 to get 0..255 back.
     */
    private static byte[][] lookupTable = loadLookupTable();

    /**
     * Bypasses the lookup table and lets the ColorTransformer in delegate fill result.
     */
    public void convertWithDelegate(double[] args, double[] result) {
        delegate.convertToRgb(args, result);
    }

    @Override
    public void convertToRgb(double[] cmyk, double[] rgb) {
        cmykToRgb(cmyk, rgb);
    }

    @Override
    public void convertToRgb(int[] param1, byte[] param2) {
        throw new NotImplementedException();
    }

    @Override
    public int getBitMask() {
        return 15;
    }

    @Override
    public int getSampleCount() {
        return 4;
    }

    @Override
    public int getComponentCount() {
        return 4;
    }

    @Override
    public Color2 createFunction() {
        return new FourComponentColor();
    }

    @Override
    public PdfObject getPdfObject() {
        return createPdfObject();
    }

    /**
     * Besides the base check, every component must lie in 0..1; a single out-of-range value
     * rejects the whole array.
     */
    @Override
    protected boolean isValid(double[] param1) {
        if (!super.isValid(param1))
            return false;
        for (double value : param1) {
            if ((value < 0) || (value > 1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from the base corner and adds, for each channel, the difference to that channel's
     * neighbour scaled by its factor. The sum is then truncated to int and clamped to 0..255. It
     * does not weight all 16 corners as lookupRgb does.
     */
    private static void cmykToRgbLookup(double[] cmyk, double[] rgb) {
        final double C = cmyk[0];
        final double M = cmyk[1];
        final double Y = cmyk[2];
        final double K = cmyk[3];
        // NaN falls through to 0.5
        final double S1 = C < 0 ? 0 : C > 1 ? 1 : C <= 1 ? C : 0.5;
        final double S2 = M < 0 ? 0 : M > 1 ? 1 : M <= 1 ? M : 0.5;
        final double S3 = Y < 0 ? 0 : Y > 1 ? 1 : Y <= 1 ? Y : 0.5;
        final double S4 = K < 0 ? 0 : K > 1 ? 1 : K <= 1 ? K : 0.5;

        // Example: C = 0.5 gives 3.5, so cell 3 with factor 0.5. M = 0.5 gives 7.5, so cell 7 with
        // factor 0.5. With Y = K = 0 the base index is 3*2048 + 7*128 = 7040.
        final int cIndex0 = (int) (S1 * cMax);
        final int mIndex0 = (int) (S2 * mMax);
        final int yIndex0 = (int) (S3 * yMax);
        final int kIndex0 = (int) (S4 * kMax);
        final double cFactor = S1 * cMax - cIndex0;
        final double mFactor = S2 * mMax - mIndex0;
        final double yFactor = S3 * yMax - yIndex0;
        final double kFactor = S4 * kMax - kIndex0;

        int lookupTableIndex00 = cIndex0 * cStride + mIndex0 * mStride + yIndex0 * yStride + kIndex0 * kStride;
        // When a channel sits at its top cell (value 1), the neighbour is the base cell itself, so
        // its difference is zero and no index passes the table's end.
        int cNeighbor = cIndex0 >= cMax ? lookupTableIndex00 : lookupTableIndex00 + cStride;
        int mNeighbor = mIndex0 >= mMax ? lookupTableIndex00 : lookupTableIndex00 + mStride;
        int yNeighbor = yIndex0 >= yMax ? lookupTableIndex00 : lookupTableIndex00 + yStride;
        int kNeighbor = kIndex0 >= kMax ? lookupTableIndex00 : lookupTableIndex00 + kStride;

        int r = (int) ((lookupTable[lookupTableIndex00][0] & 255)
                + ((lookupTable[cNeighbor][0] & 255) - (lookupTable[lookupTableIndex00][0] & 255)) * cFactor
                + ((lookupTable[mNeighbor][0] & 255) - (lookupTable[lookupTableIndex00][0] & 255)) * mFactor
                + ((lookupTable[yNeighbor][0] & 255) - (lookupTable[lookupTableIndex00][0] & 255)) * yFactor
                + ((lookupTable[kNeighbor][0] & 255) - (lookupTable[lookupTableIndex00][0] & 255)) * kFactor);
        int g = (int) ((lookupTable[lookupTableIndex00][1] & 255)
                + ((lookupTable[cNeighbor][1] & 255) - (lookupTable[lookupTableIndex00][1] & 255)) * cFactor
                + ((lookupTable[mNeighbor][1] & 255) - (lookupTable[lookupTableIndex00][1] & 255)) * mFactor
                + ((lookupTable[yNeighbor][1] & 255) - (lookupTable[lookupTableIndex00][1] & 255)) * yFactor
                + ((lookupTable[kNeighbor][1] & 255) - (lookupTable[lookupTableIndex00][1] & 255)) * kFactor);
        int b = (int) ((lookupTable[lookupTableIndex00][2] & 255)
                + ((lookupTable[cNeighbor][2] & 255) - (lookupTable[lookupTableIndex00][2] & 255)) * cFactor
                + ((lookupTable[mNeighbor][2] & 255) - (lookupTable[lookupTableIndex00][2] & 255)) * mFactor
                + ((lookupTable[yNeighbor][2] & 255) - (lookupTable[lookupTableIndex00][2] & 255)) * yFactor
                + ((lookupTable[kNeighbor][2] & 255) - (lookupTable[lookupTableIndex00][2] & 255)) * kFactor);

        // A base plus four signed differences can leave 0..255, so each channel is clamped before
        // scaling to 0..1.
        if (r < 0)
            r = 0;
        if (r > 255)
            r = 255;
        if (g < 0)
            g = 0;
        if (g > 255)
            g = 255;
        if (b < 0)
            b = 0;
        if (b > 255)
            b = 255;

        rgb[0] = (r / 255.0);
        rgb[1] = (g / 255.0);
        rgb[2] = (b / 255.0);
    }

    /**
     * Converts value from CMYK color space to RGB color space, uses polynomial.
     *
     * @param cmyk The array of four elements in range from 0 to 1 represents an CMYK color.
     * @param rgb  The array of three doubles that receives the RGB color.
     */
    static void cmykToRgbPolynomial(double[] cmyk, double[] rgb) {
        // Each term multiplies x or 1 - x for all four channels, which is the weight of one corner
        // of the unit CMYK cube, by that corner's fixed RGB. Traced: all zeros gives (1, 1, 1)
        // from the first product alone. K = 1 with the rest zero gives (0.1373, 0.1216, 0.1255).
        // All ones gives (0, 0, 0), since no term uses C*M*Y*K. Results are not clamped.
        final double C = cmyk[0];
        final double M = cmyk[1];
        final double Y = cmyk[2];
        final double K = cmyk[3];
        final double c1 = 1.0 - C;
        final double m1 = 1.0 - M;
        final double y1 = 1.0 - Y;
        final double k1 = 1.0 - K;
        double r = c1 * m1 * y1 * k1;
        double g = r;
        double b = r;
        double term = c1 * m1 * y1 * K;
        r += 0.1373 * term;
        g += 0.1216 * term;
        b += 0.1255 * term;
        term = c1 * m1 * Y * k1;
        r += term;
        g += 0.949 * term;
        term = c1 * m1 * Y * K;
        r += 0.1098 * term;
        g += 0.102 * term;
        term = c1 * M * y1 * k1;
        r += 0.9255 * term;
        b += 0.549 * term;
        r += 0.1412 * (c1 * M * y1 * K);
        term = c1 * M * Y * k1;
        r += 0.9294 * term;
        g += 0.1098 * term;
        b += 0.1412 * term;
        r += 0.1333 * (c1 * M * Y * K);
        term = C * m1 * y1 * k1;
        g += 0.6784 * term;
        b += 0.9373 * term;
        term = C * m1 * y1 * K;
        g += 0.0588 * term;
        b += 0.1412 * term;
        term = C * m1 * Y * k1;
        g += 0.651 * term;
        b += 0.3137 * term;
        g += 0.0745 * (C * m1 * Y * K);
        term = C * M * y1 * k1;
        r += 0.1804 * term;
        g += 0.1922 * term;
        b += 0.5725 * term;
        b += 0.0078 * (C * M * y1 * K);
        term = C * M * Y * k1;
        r += 0.2118 * term;
        g += 0.2119 * term;
        b += 0.2235 * term;
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
    }

    /**
     * Always normalises, so convertToRgb returns components from 0 to 1.
     */
    private static void cmykToRgb(double[] array, double[] array3) {
        lookupRgb(array, array3, true);
    }

    static void lookupRgb(double[] cmyk, double[] rgb, boolean normalize) {
        double C = cmyk[0];
        double M = cmyk[1];
        double Y = cmyk[2];
        double K = cmyk[3];

        // Clamping first keeps every index inside the table; a value of 1 lands on the top cell
        // with factor 0.
        C = C < 0 ? 0 : C > 1 ? 1 : C;
        M = M < 0 ? 0 : M > 1 ? 1 : M;
        Y = Y < 0 ? 0 : Y > 1 ? 1 : Y;
        K = K < 0 ? 0 : K > 1 ? 1 : K;

        int cIndex0 = (int) (C * cMax);
        int mIndex0 = (int) (M * mMax);
        int yIndex0 = (int) (Y * yMax);
        int kIndex0 = (int) (K * kMax);
        double cFactor = C * cMax - (double) cIndex0;
        double mFactor = M * mMax - (double) mIndex0;
        double yFactor = Y * yMax - (double) yIndex0;
        double kFactor = K * kMax - (double) kIndex0;

        int lookupTableIndex00 = cIndex0 * cStride + mIndex0 * mStride + yIndex0 * yStride + kIndex0 * kStride;
        int cNeighbor = cIndex0 >= cMax ? lookupTableIndex00 : lookupTableIndex00 + cStride;
        int mNeighbor = mIndex0 >= mMax ? lookupTableIndex00 : lookupTableIndex00 + mStride;
        int yNeighbor = yIndex0 >= yMax ? lookupTableIndex00 : lookupTableIndex00 + yStride;
        int kNeighbor = kIndex0 >= kMax ? lookupTableIndex00 : lookupTableIndex00 + kStride;

        double fr = 0;
        double fg = 0;
        double fb = 0;
        // Interpolate over the 16 corners of the surrounding CMYK cell.
        for (int corner = 0; corner < 16; corner++) {
            // Bit 0 of corner selects cyan, bit 1 magenta, bit 2 yellow and bit 3 black. A set bit
            // steps to that axis's neighbour and weights by its factor; a clear bit stays and
            // weights by 1 - factor. The sixteen weights sum to 1, so with all factors 0 the base
            // cell alone carries the result.
            int lookupTableIndex = lookupTableIndex00;
            double cWeight;
            if ((corner & 1) != 0) {
                lookupTableIndex += cNeighbor - lookupTableIndex00;
                cWeight = cFactor;
            } else {
                cWeight = 1 - cFactor;
            }
            double mWeight;
            if ((corner & 2) != 0) {
                lookupTableIndex += mNeighbor - lookupTableIndex00;
                mWeight = mFactor;
            } else {
                mWeight = 1 - mFactor;
            }
            double yWeight;
            if ((corner & 4) != 0) {
                lookupTableIndex += yNeighbor - lookupTableIndex00;
                yWeight = yFactor;
            } else {
                yWeight = 1 - yFactor;
            }
            double kWeight;
            if ((corner & 8) != 0) {
                lookupTableIndex += kNeighbor - lookupTableIndex00;
                kWeight = kFactor;
            } else {
                kWeight = 1 - kFactor;
            }
            double weight = cWeight * mWeight * yWeight * kWeight;
            fr += (lookupTable[lookupTableIndex][0] & 255) * weight;
            fg += (lookupTable[lookupTableIndex][1] & 255) * weight;
            fb += (lookupTable[lookupTableIndex][2] & 255) * weight;
        }
        if (fr < 0)
            fr = 0;
        if (fr > 255)
            fr = 255;
        if (fg < 0)
            fg = 0;
        if (fg > 255)
            fg = 255;
        if (fb < 0)
            fb = 0;
        if (fb > 255)
            fb = 255;
        // normalize divides by 255f; without it callers receive values from 0 to 255.
        if (normalize) {
            rgb[0] = (fr / 255f);
            rgb[1] = (fg / 255f);
            rgb[2] = (fb / 255f);
        } else {
            rgb[0] = fr;
            rgb[1] = fg;
            rgb[2] = fb;
        }
    }


    // The table resource holds space-separated decimal values, three per entry.
    private static byte[][] loadLookupTable() {
        // Reads 16384 rows of three values each. A value is the characters read before the next
        // space, so every value, the last included, must be followed by a single space. Any other
        // separator character lands in the text and makes Integer.valueOf throw
        // NumberFormatException.
        byte val[][] = new byte[4096 * 4][3];

        String path = "/com/belvovio/signature/internal/c/a/pd/internal/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/";
        String name = "cmyk2rgb.cmyk";
        Stream in = DoubleComparer.openResource(path, name);
        char ch;
        for (int i = 0; i < 4096 * 4; ++i) {
            StringBuilder sb = new StringBuilder();
            ch = (char) (in.readByte() & 0xff);
            while (ch != ' ') {
                sb.append(ch);
                ch = (char) (in.readByte() & 0xff);
            }
            // byteValue keeps the low 8 bits, so 200 is stored as -56 and read back as 200 through
            // & 255.
            val[i][0] = Integer.valueOf(sb.toString()).byteValue();

            sb = new StringBuilder();
            ch = (char) (in.readByte() & 0xff);
            while (ch != ' ') {
                sb.append(ch);
                ch = (char) (in.readByte() & 0xff);
            }
            val[i][1] = Integer.valueOf(sb.toString()).byteValue();

            sb = new StringBuilder();
            ch = (char) (in.readByte() & 0xff);
            while (ch != ' ') {
                sb.append(ch);
                ch = (char) (in.readByte() & 0xff);
            }
            val[i][2] = Integer.valueOf(sb.toString()).byteValue();
        }
        in.close();
        return val;
    }
}
