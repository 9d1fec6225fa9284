/*
 * Stores a width by height grid of shorts in one protected row-major array, with cell (x, y) at y
 * * width + x, read and written without bounds checks. The constructors zero-fill, fill, copy a
 * flat array of exactly width * height values, transpose an x-major 2D array, or copy another
 * ShortBitmap, which copy() also uses.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import java.util.Arrays;

public class ShortBitmap {
    protected short[] data;
    protected int width, height;

    public short getValue(int x, int y)
    {
        return data[y*width + x];
    }

    public void setValue(int x, int y, short value)
    {
        data[y*this.width + x] = value;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    /**
     * Returns the live array, so writes through it change the bitmap.
     */
    public short[] getData() {
        return data;
    }

    public ShortBitmap(int width, int height)
    {
        this.width = width;
        this.height = height;
        data = new short[this.width * this.height];
    }
    public ShortBitmap(int width, int height, short value)
    {
        this.width = width;
        this.height = height;
        data = new short[this.width * this.height];
        for(int i =0; i < data.length; i++) data[i] = value;
    }

    public ShortBitmap(int width, int height, short[] aData)
    {
        if (aData.length != width*height) throw new ArgumentException2("Incorrect aData size in FloatBitmap initialization.");
        this.width = width;
        this.height = height;
        data = Arrays.copyOf(aData, aData.length);
    }

    public ShortBitmap(int width, int height, short[][] aData)
    {
        // The outer array is indexed by x
        if (aData.length != width) throw new ArgumentException2("Incorrect aData size in FloatBitmap initialization.");
        this.width = width;
        this.height = height;
        this.data = new short[this.width * this.height];
        // Only the outer length was checked, so every inner array must hold at least height
        // values, or the read throws ArrayIndexOutOfBoundsException.
        for(int y = 0; y < height; y++)
            for(int x = 0; x < width; x++)
                this.data[y*width + x] = aData[x][y];
    }

    public ShortBitmap(ShortBitmap b)
    {
        this.width = b.width;
        this.height = b.height;
        data = Arrays.copyOf(b.data, b.data.length);
    }

    /**
     * Returns a deep copy whose array belongs to the new bitmap alone.
     */
    public Object copy() {
        return new ShortBitmap(this);
    }
}
