/*
 * Holds a width by height grid of bytes in one row-major array, with cell (x, y) at y * width + x,
 * behind getters and get/set accessors that do no bounds checks. The constructors either
 * zero-fill, fill with a value, copy a caller array of exactly width * height bytes, or copy
 * another bitmap.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import java.util.Arrays;

public class ByteBitmap  {
    private final byte[] data;
    private final int width;
    private final int height;

    public byte getValue(int x, int y)
    {
        return data[y*width + x];
    }

    public void setValue(int x, int y, byte value)
    {
        data[y*this.width + x] = value;
    }

    /**
     * Returns the live array rather than a copy, so writes through it change this bitmap.
     */
    public byte[] getData() {
        return data;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public ByteBitmap(int width, int height)
    {
        this.width = width;
        this.height = height;
        data = new byte[this.width * this.height];
    }
    public ByteBitmap(int width, int height, byte value)
    {
        this.width = width;
        this.height = height;
        data = new byte[this.width * this.height];
        // A new array is already all zeros, so the fill is skipped for 0.
        if (value == 0)
            return;
        for(int i =0; i < data.length; i++) data[i] = value;
    }

    public ByteBitmap(int width, int height, byte[] aData)
    {
        if (aData.length != width*height) throw new ArgumentException2("Incorrect data size in ByteBitmap initialization.");
        this.width = width;
        this.height = height;
        data = Arrays.copyOf(aData, aData.length);
    }

    public ByteBitmap(ByteBitmap b)
    {
        this.width = b.width;
        this.height = b.height;

        data = Arrays.copyOf(b.data, b.data.length);
    }
}
