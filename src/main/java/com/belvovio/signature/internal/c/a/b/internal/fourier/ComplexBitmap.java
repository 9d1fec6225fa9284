/*
 * Holds a grid of complex values in one row-major array and converts it to and from byte and float
 * bitmaps. It can be built from floats, unsigned bytes, float bitmaps or another instance, and it
 * produces bitmaps of magnitude, real part, imaginary part or log-scaled magnitude. Row and column
 * accessors hand out and take in copies, so one line can be processed and written back without
 * sharing objects with the grid. The two quadrant-swapping methods first build a log-spectrum or
 * imaginary-part bitmap, then exchange its diagonal quarters so the value at (0,0) ends up at the
 * centre.
 */
package com.belvovio.signature.internal.c.a.b.internal.fourier;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class ComplexBitmap {
    /**
     * Returns the stored object itself, not a copy, so changing it changes the bitmap; the index
     * is y*width + x, e.g. with width 4 the pixel (1,2) sits at 9.
     */
    public ComplexNumber getPixel(int x, int y) {
        return pixels[(y * width) + x];
    }

    // Copies the given value into the pixel at (x, y)
    public void readPixel(int x, int y, ComplexNumber p) {
        // The value is copied into the pixel object the bitmap already holds, so the bitmap keeps
        // its own instance and p is not stored.
        p.copyTo(pixels[(y * width) + x]);
    }

    protected int width;

    public int getWidth() {
        return width;
    }

    protected int height;

    public int getHeight() {
        return height;
    }

    /**
     * One element per pixel, row after row, length width*height; every constructor fills every
     * slot, so no element is null.
     */
    protected ComplexNumber[] pixels;

    public ComplexNumber[] getPixels() {
        return pixels;
    }

    public ComplexBitmap(int width, int height) {
        this.width = width;
        this.height = height;

        pixels = new ComplexNumber[this.width * this.height];
        for (int i = 0; i < pixels.length; ++i) {
            // Each slot gets its own zero value so getPixel and readPixel can be used right away.
            pixels[i] = new ComplexNumber();
        }
    }

    public ComplexBitmap(int width, int height, float[] aData) {
        // The float array must hold exactly one value per pixel, e.g. 12 values for a 4x3 bitmap,
        // or construction fails before any field is set.
        if (aData.length != width * height) {
            throw new ArgumentException2("Incorrect aData size in ComplexBitmap initialization.");
        }

        this.width = width;
        this.height = height;
        pixels = new ComplexNumber[this.width * this.height];
        for (int i = 0; i < aData.length; ++i) {
            pixels[i] = new ComplexNumber(aData[i]);
        }
    }

    public ComplexBitmap(ComplexBitmap bmp) {
        this.width = bmp.width;
        this.height = bmp.height;
        // The pixel array is deep-cloned rather than shared with bmp.
        this.pixels = TypeHelper.castTo(DotNetArray.wrap((Object)bmp.pixels).deepClone(), ComplexNumber[].class);
    }

    public ComplexBitmap(ByteBitmap2 aData) {
        this.width = aData.width;
        this.height = aData.height;
        this.pixels = new ComplexNumber[this.width * this.height];
        byte[] data = aData.data;
        for (int i = 0; i < data.length; ++i) {
            // Masking with 255 reads the signed Java byte as unsigned, so a stored -1 becomes 255
            // and a stored -128 becomes 128.
            this.pixels[i] = new ComplexNumber(data[i] & 255);
        }
    }

    public ComplexBitmap(FloatBitmap aData) {
        this.width = aData.width;
        this.height = aData.height;
        this.pixels = new ComplexNumber[this.width * this.height];
        float[] data = aData.data;
        for (int i = 0; i < data.length; ++i) {
            this.pixels[i] = new ComplexNumber(data[i]);
        }
    }

    public ByteBitmap2 toMagnitudeBitmap() {
        ByteBitmap2 result = new ByteBitmap2(this.getWidth(), this.getHeight());

        int value;
        ComplexNumber tempPixel;
        byte[] data = result.data;
        for (int i = 0; i < data.length; ++ i) {
            tempPixel = pixels[i].copy();
            // Magnitude is sqrt(re^2 + im^2), rounded, e.g. re 3 and im 4 give 5.
            value = TypeHelper.castToInt32(MathUtil.round(MathUtil.sqrt(tempPixel.re * tempPixel.re + tempPixel.im * tempPixel.im)), 14);
            // Only the upper bound needs clamping because a square root is never negative; a
            // magnitude of 300 is written as 255.
            data[i] = (byte)(255 < value ? (byte)255 : (byte)value);
        }
        return result;
    }

    public ByteBitmap2 toRealBitmap() {
        ByteBitmap2 result = new ByteBitmap2(getWidth(), getHeight());

        int value;byte[] data = result.data;
        ComplexNumber tempPixel;
        for (int i = 0; i < data.length; ++ i) {
            tempPixel = pixels[i].copy();
            // Adds 0.55 before converting the real part to an int, then clamps to 0..255, so a
            // real part of -3 becomes 0 and 300 becomes 255.
            value = TypeHelper.castToInt32(tempPixel.re + 0.55, 14);
            if (value < 0) value = 0;
            if (255 < value) value = 255;
            data[i] = (byte)value;
        }
        return result;
    }

    public FloatBitmap toMagnitudeFloats() {
        FloatBitmap result = new FloatBitmap(getWidth(), getHeight());

        ComplexNumber tempPixel;
        float[] data = result.data;
        for (int i = 0; i < data.length; ++ i) {
            tempPixel = pixels[i].copy();
            // Same rounded magnitude as toMagnitudeBitmap but kept as a float with no 255 cap.
            data[i] = (float)(TypeHelper.castToInt32(MathUtil.round(MathUtil.sqrt(tempPixel.re * tempPixel.re + tempPixel.im * tempPixel.im)), 14));
        }
        return result;
    }

    /**
     * Returns fresh copies of the pixels in row y, so changing the returned array leaves the
     * bitmap unchanged.
     */
    public ComplexNumber[] getRow(int y) {
        ComplexNumber[] result = new ComplexNumber[width];
        for (int i = 0; i < result.length; ++i) {
            result[i] = new ComplexNumber();
        }
        int offset = y * width;
        for (int x = 0; x < width; x++) {
            pixels[offset + x].copyTo(result[x]);
        }
        return result;
    }

    public void setRow(ComplexNumber[] aRow, int y) {
        // The row must be exactly width long; the values are then copied into the existing pixel
        // objects of row y.
        if (aRow.length != width) {
            throw new ArgumentException2("Incorrect row size");
        }

        int offset = y * width;
        for (int x = 0; x < width; x++) {
            aRow[x].copyTo(pixels[offset + x]);
        }
    }

    public ComplexNumber[] getColumn(int x) {
        ComplexNumber[] result = new ComplexNumber[height];

        for (int y = 0; y < height; y++) {
            // Each element is a copy, so the returned column is independent of the bitmap.
            result[y] = getPixel(x, y).copy();
        }
        return result;
    }

    public void setColumn(ComplexNumber[] aColumn, int x) {
        // The column must be exactly height long; each value is copied in through readPixel.
        if (aColumn.length != height) {
            throw new ArgumentException2("Incorrect column size");
        }

        for (int y = 0; y < height; y++) {
            readPixel(x, y, aColumn[y].copy());
        }
    }

    ByteBitmap2 toLogSpectrumBitmap() {
        ByteBitmap2 result = new ByteBitmap2(getWidth(), getHeight());

        // Log magnitudes are gathered first because scaling needs their maximum, which is only
        // known after a full pass.
        double[] tmp = new double[result.data.length];
        int value;
        ComplexNumber tempPixel;

        for (int i = 0; i < tmp.length; ++i) {
            tempPixel = pixels[i].copy();
            tmp[i] = MathUtil.log10(1.0 + MathUtil.sqrt(tempPixel.re * tempPixel.re + tempPixel.im * tempPixel.im));
        }

        // Every log10(1 + magnitude) is at least 0, so the first pixel always replaces this
        // starting value of -1.
        double maxVal = -1;
        for (int i = 0; i < tmp.length; ++i) {
            if (maxVal < tmp[i]) {
                maxVal = tmp[i];
            }
        }

        for (int i = 0; i < tmp.length; ++i) {
            // Scales so the largest log value maps to 255, e.g. magnitudes 0, 9 and 99 give logs
            // 0, 1 and 2 and bytes 0, 128 and 255.
            value = TypeHelper.castToInt32(MathUtil.round(tmp[i] / maxVal * 255), 14);
            result.data[i] = value > 255 ? (byte)255 : (byte) value;
        }
        return result;
    }

    public FloatBitmap toImaginaryFloats() {
        FloatBitmap result = new FloatBitmap(getWidth(), getHeight());

        float[] data = result.data;
        for (int i = 0; i < data.length; ++i) {
            data[i] = pixels[i].im;
        }

        return result;
    }

    // Swap quadrants in result spectrum bitmap
    public ByteBitmap2 swapQuadrants() {
        // Works on the log spectrum, not on the raw pixels, and returns that new bitmap with its
        // quarters exchanged.
        ByteBitmap2 spectrumBitmap = toLogSpectrumBitmap();
        int xFrom, xTo, yFrom, yTo;
        int quadrantWidth, quadrantHeight;
        // Integer halving: for width 7 each quarter is 3 wide and the last column is left where it
        // is.
        quadrantWidth = spectrumBitmap.width / 2;
        quadrantHeight = spectrumBitmap.height / 2;

        xFrom = 0;
        xTo = quadrantWidth;
        yFrom = 0;
        yTo = quadrantHeight;

        // All four quarters are cropped before any paste, because each paste writes over an area
        // that another crop still has to read.
        ByteBitmap2 topLeft = BitmapTransforms.crop(spectrumBitmap, new Rect2(xFrom, yFrom, quadrantWidth, quadrantHeight)); // topLeft
        ByteBitmap2 topRight = BitmapTransforms.crop(spectrumBitmap, new Rect2(xTo, yFrom, quadrantWidth, quadrantHeight)); // topRight
        ByteBitmap2 bottomLeft = BitmapTransforms.crop(spectrumBitmap, new Rect2(xFrom, yTo, quadrantWidth, quadrantHeight)); // bottomLeft
        ByteBitmap2 bottomRight = BitmapTransforms.crop(spectrumBitmap, new Rect2(xTo, yTo, quadrantWidth, quadrantHeight)); // bottomRight

        // Quarters swap diagonally: top-left goes to bottom-right, top-right to bottom-left,
        // bottom-left to top-right and bottom-right to top-left.
        BitmapTransforms.paste(topLeft, spectrumBitmap, xTo, yTo);
        BitmapTransforms.paste(topRight, spectrumBitmap, xFrom, yTo);
        BitmapTransforms.paste(bottomLeft, spectrumBitmap, xTo, yFrom);
        BitmapTransforms.paste(bottomRight, spectrumBitmap, xFrom, yFrom);

        return spectrumBitmap;
    }

    FloatBitmap swapQuadrantsFloats() {
        // Same diagonal quarter swap as swapQuadrants, applied to a float bitmap of the imaginary
        // parts.
        FloatBitmap imaginaryFloats = toImaginaryFloats();
        int xFrom, xTo, yFrom, yTo;
        int quadrantWidth, quadrantHeight;
        quadrantWidth = imaginaryFloats.width / 2;
        quadrantHeight = imaginaryFloats.height / 2;

        xFrom = 0;
        xTo = quadrantWidth;
        yFrom = 0;
        yTo = quadrantHeight;

        FloatBitmap topLeft = BitmapTransforms.crop(imaginaryFloats, new Rect2(xFrom, yFrom, quadrantWidth, quadrantHeight)); // topLeft
        FloatBitmap topRight = BitmapTransforms.crop(imaginaryFloats, new Rect2(xTo, yFrom, quadrantWidth, quadrantHeight)); // topRight
        FloatBitmap bottomLeft = BitmapTransforms.crop(imaginaryFloats, new Rect2(xFrom, yTo, quadrantWidth, quadrantHeight)); // bottomLeft
        FloatBitmap bottomRight = BitmapTransforms.crop(imaginaryFloats, new Rect2(xTo, yTo, quadrantWidth, quadrantHeight)); // bottomRight

        BitmapTransforms.paste(topLeft, imaginaryFloats, xTo, yTo);
        BitmapTransforms.paste(topRight, imaginaryFloats, xFrom, yTo);
        BitmapTransforms.paste(bottomLeft, imaginaryFloats, xTo, yFrom);
        BitmapTransforms.paste(bottomRight, imaginaryFloats, xFrom, yFrom);

        return imaginaryFloats;
    }
}
