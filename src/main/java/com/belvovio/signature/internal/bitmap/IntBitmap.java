/*
 * Stores a width by height grid of ints in one private row-major array, with cell (x, y) at y *
 * width + x, through accessors that do no bounds checks and two getters that both return the live
 * array. The constructors zero-fill, fill with a value, copy a flat array of exactly width *
 * height ints, transpose an x-major 2D array, or copy another IntBitmap.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import java.util.Arrays;

public class IntBitmap {

    private final int[] data;
    private final int width;
    private final int height;

    public int getValue(int x, int y)
    {
        return data[y*width + x];
    }

    public void setValue(int x, int y, int value)
    {
        data[y*this.width + x] = value;
    }

    public int[] getData() {
        return data;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    public int[] getValues(){
        return data;
    }

    public IntBitmap(int width, int height)
    {
        this.width = width;
        this.height = height;
        data = new int[this.width * this.height];
    }

    public IntBitmap(int[][] values, int width, int height)
    {
        this.width = width;
        this.height = height;
        this.data = new int[this.width * this.height];

        // values is read as values[x][y] without a length check, so it needs at least width rows
        // of height entries each.
        for(int x = 0; x < width; x++) {
            for(int y = 0; y < height; y++)
                setValue(x, y, values[x][y]);
        }
    }


    public IntBitmap(int width, int height, int value)
    {
        this.width = width;
        this.height = height;
        data = new int[this.width * this.height];
        // The fill is skipped for 0 because the new array is already zero-filled.
        if (value == 0)
            return;
        for(int i =0; i < data.length; i++) data[i] = value;
    }

    public IntBitmap(int width, int height, int[] aData)
    {
        if (aData.length != width*height) throw new ArgumentException2("Incorrect data size in ByteBitmap initialization.");
        this.width = width;
        this.height = height;
        data = Arrays.copyOf(aData, aData.length);
    }

    public IntBitmap(IntBitmap b)
    {
        this.width = b.width;
        this.height = b.height;

        data = Arrays.copyOf(b.data, b.data.length);
    }
}
