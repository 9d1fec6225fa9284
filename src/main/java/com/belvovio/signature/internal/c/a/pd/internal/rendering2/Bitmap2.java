/*
 * Disposable holder for a bitmap's width, height and pixel bytes; nothing here ties the array
 * length to the dimensions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

public class Bitmap2 extends ManagedDisposable
{
    private int width;
    private int height;
    private byte[] pixels;

    public final int getWidth()
    {
        return this.width;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final void setHeight(int value)
    {
        this.height = value;
    }

    public final byte[] getPixels()
    {
        return this.pixels;
    }

    /**
     * The array is stored by reference, so later changes by the caller show through getPixels.
     */
    public final void setPixels(byte[] value)
    {
        this.pixels = value;
    }
}
