/*
 * Stores a width by height grid of floats in a public row-major array, with cell (x, y) at y *
 * width + x. The constructors fill, copy a flat or an x-major two-dimensional array, widen bytes
 * from a ByteBitmap2, or duplicate another FloatBitmap, and getAt and setAt forward to getValue
 * and setValue.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import java.util.Arrays;

public class FloatBitmap {
    public int height, width;
    public float[] data;

    public float getValue(int x, int y)
    {
        return data[y*width + x];
    }

    public void setValue(int x, int y, float value)
    {
        data[y*width + x] = value;
    }

    public FloatBitmap(int width, int height)
    {
        this.width = width;
        this.height = height;
        data = new float[this.width * this.height];
    }
    public FloatBitmap(int width, int height, float value)
    {
        this.width = width;
        this.height = height;
        data = new float[this.width * this.height];
        for(int i =0; i < data.length; i++) data[i] = value;
    }

    public FloatBitmap(int width, int height, float[] aData)
    {
        // The length must equal width * height exactly, and a mismatch throws ArgumentException2
        // before any field is set.
        if (aData.length != width * height)
            throw new ArgumentException2("Incorrect aData size in FloatBitmap initialization.");
        this.width = width;
        this.height = height;
        data = Arrays.copyOf(aData, aData.length);
    }

    public FloatBitmap(int width, int height, float[][] aData)
    {
        // The outer array is indexed by x
        if (aData.length != width)
            throw new ArgumentException2("Incorrect aData size in FloatBitmap initialization.");
        this.width = width;
        this.height = height;
        this.data = new float[this.width * this.height];
        // Only the outer length is checked, so an inner array shorter than height throws
        // ArrayIndexOutOfBoundsException while it is transposed into row-major order.
        for(int y = 0; y < height; y++)
            for(int x = 0; x < width; x++)
                this.data[y*width + x] = aData[x][y];
    }

    public FloatBitmap(ByteBitmap2 b)
    {
        this.width = b.width;
        this.height = b.height;
        data = new float[b.data.length];
        for(int i = 0; i < b.data.length; i++) {
            // Masking with 0xff reads each byte as unsigned, so a stored byte of -1 becomes 255f,
            // not -1f.
            data[i] = b.data[i] & 0xff;
        }
    }

    public FloatBitmap(FloatBitmap b)
    {
        this.width = b.width;
        this.height = b.height;
        // copy() returns a fresh FloatBitmap whose array is separate from b's, so the new bitmap
        // shares no storage with b.
        this.data = ((FloatBitmap)b.copy()).data;
    }

    public Object copy()
    {
        int cWidth = width;
        int cHeight = height;
        float[] cData = new float[data.length];
        System.arraycopy(data, 0, cData, 0, cData.length);
        return new FloatBitmap(cWidth, cHeight, cData);
    }

    public void setAt(int x, int y, float value) {
        this.setValue(x, y, value);
    }

    public float getAt(int x, int y)
    {
        return this.getValue(x, y);
    }
}
