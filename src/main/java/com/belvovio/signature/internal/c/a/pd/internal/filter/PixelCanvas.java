/*
 * Holds a rectangular region of an image as packed 32-bit pixels addressed in absolute
 * coordinates, with conversions to and from bitmaps and floating-point colour access. A canvas is
 * either filled from a locked bitmap, whose 8, 24 or 32 bpp rows are repacked, or left transparent
 * black. Filters then read colours through a replaceable IPixelSampler and write them with
 * clamping and rounding. When linearRgb is set, reads decode the stored sRGB bytes to linear light
 * through a lookup table and writes encode them back, so callers work in linear values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PixelCanvas {
    /**
     * Linear-light value for each possible 8-bit channel byte, filled once by the static
     * initializer below.
     */
    private static float[] linearLut = new float[256];
    private static float gammaExponent = 2.4f;
    private static float linearSlope = 0.07739938f;

    /**
     * sRGB decoding curve: a straight segment of slope 1/12.92 near black and a 2.4 power above
     * it; 0 maps to 0 and 1 maps to 1.
     */
    public static float linearize(float f) {
        if (f <= 0.003928)
            return f * linearSlope;
        else
            return (float) MathHelper.pow((f + 0.055f) / 1.055f, gammaExponent);
    }

    static {
        float v = 1f / 255f;
        for (int i = 0; i < 256; i++)
            linearLut[i] = linearize(i * v);
    }

    // Each pixel is packed as R << 24 | G << 16 | B << 8 | A.
    private int[] pixels;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int height;
    /**
     * Supplies readColor with samples; ConvolutionOperation replaces it for each input it reads.
     */
    private IPixelSampler source = new PixelSampler();
    private boolean linearRgb;

    private PixelCanvas() {
    }

    /**
     * r sets the canvas bounds and rect sets where the bitmap's top-left pixel lands; pixels of
     * the region outside rect stay 0.
     */
    public PixelCanvas(Rectangle2 r, Rectangle2 rect, Bitmap2 bmp, boolean linearRgb) {
        setRegion(r.copy());
        loadFrom(rect.copy(), bmp, linearRgb);
    }

    public PixelCanvas(Rectangle2 r) {
        setRegion(r.copy());
        // Java zero-fills the array, so a new canvas starts as transparent black.
        pixels = new int[r.getWidth() * r.getHeight()];
    }

    private static int readPixel(int x, int y, int dataOffset, int bpp, int[] data) {
        // dataOffset is used as the row stride in bytes and bpp/8 as the bytes per pixel; for
        // example, x=3 at 24 bpp starts 9 bytes into the row.
        int index = y * dataOffset + x * bpp / 8;

        switch (bpp)
        {
            case 8:
            {
                // The single grey byte is copied into R, G and B, with full alpha.
                int white = data[index];
                return white << 24 | white << 16 | white << 8 | 0xff;
            }
            // Bytes sit in memory as B, G, R and are repacked as R, G, B with alpha 0xff; at 32
            // bpp the fourth byte becomes the alpha. Any other depth yields 0.
            case 24:
                return data[index + 2] << 24 | data[index + 1] << 16 | data[index] << 8 | 0xff;
            case 32:
                return data[index + 2] << 24 | data[index + 1] << 16 | data[index] << 8 | data[index + 3];
            default:
                return 0;
        }
    }

    public int getLeft() {
        return left;
    }


    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLinearRgb() {
        return linearRgb;
    }

    public void setLinearRgb(boolean value) {
        linearRgb = value;
    }


    public IPixelSampler getSource() {
        return source;
    }

    public void setSource(IPixelSampler value) {
        source = value;
    }

    public void setRegion(Rectangle2 r) {
        left = r.getLeft();
        top = r.getTop();
        right = r.getRight();
        bottom = r.getBottom();
        width = r.getWidth();
        height = r.getHeight();
    }

    public void loadFrom(Rectangle2 r, Bitmap2 bmp, boolean linearRgb) {
        // lock mode 3: read/write
        BitmapLock lock = bmp.lockBits(
                new Rectangle3(0, 0, bmp.getWidth(), bmp.getHeight()).normalize(),
                3, bmp.getPixelFormat());

        int datalen = lock.getDataOffset() * lock.getWidth();
        byte[] data = new byte[datalen];

        Marshal.copyFromPointer(lock.getPixels(), data, 0, datalen);

        bmp.hasMoreData(lock);

        int bpp = ImageBase.extractPixelBits(bmp.getPixelFormat());
        int[] newData = new int[data.length];
        for (int i = 0; i < newData.length; i++) {
            // Masking turns Java's signed bytes into 0..255; byte -1 becomes 255.
            newData[i] = data[i] & 0xff;
        }


        fillPixels(r.copy(), lock.getDataOffset(), bpp, newData, linearRgb);
    }


    /**
     * Multiplies only channel 3, the alpha, of every pixel in the canvas; alpha 0.8 at opacity 0.5
     * becomes 0.4, which is stored as 102. An opacity of exactly 1 returns at once.
     */
    public void scaleOpacity(final float opacity) {
        if (opacity == 1f) return;
        transformPixels(new Rectangle2(left, top, getWidth(), getHeight()), new MethodInvoker<Integer, Float, Float>() {
            @Override
            public Float invoke(Integer index, Float elem) {
                if (index != 3) return elem;
                return elem * opacity;
            }
        });
    }


    private void fillPixels(Rectangle2 r, int dataOffset, int bpp, int[] data, boolean alpha) {
        // Reallocates the whole region; positions outside r are skipped and keep 0.
        pixels = new int[getWidth() * getHeight()];
        for (int dstx = left, ox = 0; dstx < right; dstx++, ox++) {
            for (int dsty = top, oy = 0; dsty < bottom; dsty++, oy++) {
                if (dstx < r.getLeft() || dstx >= r.getRight()) continue;
                if (dsty < r.getTop() || dsty >= r.getBottom()) continue;

                // Bitmap coordinates are taken relative to r's top-left, so the bitmap's origin
                // lands at r.getLeft(), r.getTop().
                int p = readPixel(dstx - r.getLeft(), dsty - r.getTop(), dataOffset, bpp, data);
                if (alpha) p &= 0xff;
                pixels[ox + oy * width] = p;
            }
        }
    }

    /**
     * Copies the canvas into a new 32 bpp bitmap covering r at the given resolution; pixels of r
     * that lie outside the canvas become 0.
     */
    public Bitmap2 scale(Rectangle2 r, float resX, float resY) {
        // pixel format 2498570: 32 bpp ARGB
        Bitmap2 result = new Bitmap2(r.getWidth(), r.getHeight(), 2498570);
        result.setResolution(resX, resY);
        BitmapLock lock = result.lockBits(new Rectangle3(0, 0, r.getWidth(), r.getHeight()),
                3, result.getPixelFormat());

        int datalen = lock.getDataOffset() * lock.getWidth();
        byte[] data = new byte[datalen];
        Marshal.copyFromPointer(lock.getPixels(), data, 0, datalen);

        for (int x = r.getLeft(); x < r.getRight(); x++) {
            for (int y = r.getTop(); y < r.getBottom(); y++) {
                int c = 0;
                if (x >= left && x < right && y >= top && y < bottom)
                    c = pixels[(x - left) + (y - top) * width];
                // Writes the bytes in B, G, R, A order, the same layout readPixel expects for 32
                // bpp.
                int index = (x - r.getLeft()) * 4 + (y - r.getTop()) * lock.getDataOffset();
                data[index] = (byte) (c >> 8);
                data[index + 1] = (byte) (c >> 16);
                data[index + 2] = (byte) (c >> 24);
                data[index + 3] = (byte) c;
            }
        }

        Marshal.copyToPointer(data, 0, lock.getPixels(), datalen);
        result.hasMoreData(lock);
        return result;
    }


    /**
     * For the linear path, sampleInt must yield channel values in 0..255, since they index
     * linearLut. Alpha is only scaled to 0..1 and never decoded.
     */
    public void readColor(int x, int y, float[] r, float[] g, float[] b, float[] a) {
        if (linearRgb) {
            int rv = 0, gv = 0, bv = 0, av = 0;
            int[] ra = new int[]{rv}, ga = new int[]{gv}, ba = new int[]{bv}, aa = new int[]{av};
            source.sampleInt(x, y, left, top, right, bottom, width, pixels, ra, ga, ba, aa);
            rv = ra[0]; gv = ga[0]; bv = ba[0]; av = aa[0];
            r[0] = linearLut[rv];
            g[0] = linearLut[gv];
            b[0] = linearLut[bv];
            a[0] = av / 255f;
        } else {
            source.sampleFloat(x, y, left, top, right, bottom, width, pixels, r, g, b, a);
        }
    }

    public void writePixel(int x, int y, float r, float g, float b, float a) {
        // Writes outside the region are dropped without error.
        if (x < left || y < top || x >= right || y >= bottom) return;

        if (linearRgb) {
            // Linear values are encoded back to sRGB before clamping; 0.5 becomes about 0.735,
            // which is about 187.5 before rounding to a byte.
            r = r <= 0.0031308f ? 12.92f * r : (float) (1.055f * MathHelper.pow(r, 1f / 2.4f)) - 0.055f;
            g = g <= 0.0031308f ? 12.92f * g : (float) (1.055f * MathHelper.pow(g, 1f / 2.4f)) - 0.055f;
            b = b <= 0.0031308f ? 12.92f * b : (float) (1.055f * MathHelper.pow(b, 1f / 2.4f)) - 0.055f;
        }

        if (r < 0) r = 0;
        else if (r > 1) r = 1;

        if (g < 0) g = 0;
        else if (g > 1) g = 1;

        if (b < 0) b = 0;
        else if (b > 1) b = 1;

        if (a < 0) a = 0;
        else if (a > 1) a = 1;

        // Channels are scaled to 0..255, rounded and packed in the R, G, B, A order noted above.
        pixels[(x - left) + (y - top) * width] = TypeConverter.roundToInt(r * 255f, 13) << 24 |
                TypeConverter.roundToInt(g * 255f, 13) << 16 |
                TypeConverter.roundToInt(b * 255f, 13) << 8 |
                TypeConverter.roundToInt(a * 255f, 13);
    }

    /**
     * Packs the same way as writePixel, but takes the channels as c[0..3] in R, G, B, A order and
     * clamps before encoding.
     */
    public void writeColor(int x, int y, float[] c) {
        if (x < left || y < top || x >= right || y >= bottom) return;

        float r = c[0], g = c[1], b = c[2], a = c[3];

        if (r < 0) r = 0;
        else if (r > 1) r = 1;

        if (g < 0) g = 0;
        else if (g > 1) g = 1;

        if (b < 0) b = 0;
        else if (b > 1) b = 1;

        if (a < 0) a = 0;
        else if (a > 1) a = 1;

        if (linearRgb) {
            r = r <= 0.0031308f ? 12.92f * r : (float) (1.055f * MathHelper.pow(r, 1f / 2.4f)) - 0.055f;
            g = g <= 0.0031308f ? 12.92f * g : (float) (1.055f * MathHelper.pow(g, 1f / 2.4f)) - 0.055f;
            b = b <= 0.0031308f ? 12.92f * b : (float) (1.055f * MathHelper.pow(b, 1f / 2.4f)) - 0.055f;
        }

        pixels[(x - left) + (y - top) * width] = TypeConverter.roundToInt(r * 255f, 13) << 24 |
                TypeConverter.roundToInt(g * 255f, 13) << 16 |
                TypeConverter.roundToInt(b * 255f, 13) << 8 |
                TypeConverter.roundToInt(a * 255f, 13);
    }

    /**
     * Visits every pixel of r column by column, passes each channel index 0..3 with its value to
     * func, and writes the results back. Because readColor decodes and writeColor re-encodes when
     * linearRgb is set, func sees linear values.
     */
    public void transformPixels(Rectangle2 r, MethodInvoker<Integer, Float, Float> func) {
        int stx = r.getLeft(), enx = r.getRight(), sty = r.getTop(), eny = r.getBottom();
        float[] pixel = new float[4];
        for (int x = stx; x < enx; x++) {
            for (int y = sty; y < eny; y++) {
                float[] r1 = {pixel[0]}, g1 = {pixel[1]}, b1 = {pixel[2]}, a1 = {pixel[3]};
                readColor(x, y, r1, g1, b1, a1);
                pixel[0] = r1[0];
                pixel[1] = g1[0];
                pixel[2] = b1[0];
                pixel[3] = a1[0];
                float[] result = new float[4];
                for (int i = 0; i < 4; i++) {
                    result[i] = func.invoke(i, pixel[i]);
                }
                writeColor(x, y, result);
            }
        }
    }

    /**
     * Bilinear resampling of a cW x cH pixel array to nW x nH. Each output pixel maps to the
     * source position (x*xRatio, y*yRatio), which is rounded to x1, y1. That pixel A is blended
     * with its right (B), lower (C) and diagonal (D) neighbours, weighted by the fractional
     * distances. Example: cW 101 and nW 50 give xRatio 2, so output column 10 samples source
     * column 20.
     */
    private int[] interpolate(int[] pixels, int cW, int cH, int nW, int nH) {
        int[] outPixels = new int[nW * nH];
        float xRatio = ((float) (cW - 1)) / nW;
        float yRatio = ((float) (cH - 1)) / nH;
        int j = 0;

        for (int y = 0; y < nH; y++) {
            for (int x = 0; x < nW; x++) {
                int x1 = TypeConverter.roundToInt(xRatio * x, 13);
                int y1 = TypeConverter.roundToInt(yRatio * y, 13);
                float xDiff = (xRatio * x) - x1;
                float yDiff = (yRatio * y) - y1;
                int blueIndex = y1 * cW + x1;

                int A = pixels[blueIndex];
                int B = pixels[blueIndex + 1];
                int C = pixels[blueIndex + cW];
                int D = pixels[blueIndex + cW + 1];

                int blue = TypeConverter.roundToInt((A & 0xff) * (1 - xDiff) * (1 - yDiff) + (B & 0xff) * (xDiff) * (1 - yDiff) +
                        (C & 0xff) * (yDiff) * (1 - xDiff) + (D & 0xff) * (xDiff * yDiff), 13);

                int alpha = TypeConverter.roundToInt(((A >> 24) & 0xff) * (1 - xDiff) * (1 - yDiff) + ((B >> 24) & 0xff) * (xDiff) * (1 - yDiff) +
                        ((C >> 24) & 0xff) * (yDiff) * (1 - xDiff) + ((D >> 24) & 0xff) * (xDiff * yDiff), 13);

                int green = TypeConverter.roundToInt(((A >> 16) & 0xff) * (1 - xDiff) * (1 - yDiff) + ((B >> 16) & 0xff) * (xDiff) * (1 - yDiff) +
                        ((C >> 16) & 0xff) * (yDiff) * (1 - xDiff) + ((D >> 16) & 0xff) * (xDiff * yDiff), 13);

                int red = TypeConverter.roundToInt(((A >> 8) & 0xff) * (1 - xDiff) * (1 - yDiff) + ((B >> 8) & 0xff) * (xDiff) * (1 - yDiff) +
                        ((C >> 8) & 0xff) * (yDiff) * (1 - xDiff) + ((D >> 8) & 0xff) * (xDiff * yDiff), 13);

                // Each byte is blended on its own and repacked at its original bit position, so
                // the canvas's R, G, B, A layout is unchanged.
                outPixels[j++] = alpha << 24 | green << 16 | red << 8 | blue;
            }
        }
        return outPixels;
    }

    public void resize(float scaleX, float scaleY) {
        // Divides both the size and the origin by the scale factors; left 10, width 100 and scaleX
        // 2 give left 5, width 50 and right 55. Factors below 1 enlarge the canvas.
        int newWidth = TypeConverter.roundToInt(getWidth() / scaleX, 13), newHeight = TypeConverter.roundToInt(getHeight() / scaleY, 13);
        pixels = interpolate(this.pixels, this.width, this.height, newWidth, newHeight);
        left = TypeConverter.roundToInt(left / scaleX, 13);
        top = TypeConverter.roundToInt(top / scaleY, 13);
        right = left + newWidth;
        bottom = top + newHeight;
        width = newWidth;
        height = newHeight;
    }

    /**
     * Moves only the bounds; the pixel data, width and height are unchanged.
     */
    public void offset(int x, int y) {
        left += x;
        right += x;
        top += y;
        bottom += y;
    }

}
