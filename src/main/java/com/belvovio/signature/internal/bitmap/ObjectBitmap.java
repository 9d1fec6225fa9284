/*
 * Keeps a width by height grid of Rect2 objects in a public row-major array, with cell (x, y) at y
 * * width + x, and each constructor gives every cell its own Rect2 instance.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.drawing4.Rect2;

public class ObjectBitmap {
    public Rect2[] data;
    public int width;
    public int height;


    /**
     * Returns the stored instance itself, while setObject stores a copy, so changes made through
     * the returned reference alter the cell, but the object passed to setObject stays separate.
     */
    public final Rect2 getObject(int x, int y)
    {
        return data[y*width + x];
    }

    public final void setObject(int x, int y, Rect2 value)
    {
        data[y*width + x] = value.copy();
    }

    public ObjectBitmap(int width, int height, boolean isObjectNotNull)
    {
        this.width = width;
        this.height = height;
        data = new Rect2[this.width * this.height];
        for(int i =0; i < data.length; i++)
            data[i] = new Rect2();
        // When the flag is set, the new Rect2 objects are replaced by copies of Rect2.Empty.
        if (isObjectNotNull)
        {
            for(int i =0; i < data.length; i++)
                data[i] = Rect2.Empty.copy();
        }
    }
    public ObjectBitmap(int width, int height, Rect2 o)
    {
        this.width = width;
        this.height = height;
        data = new Rect2[this.width * this.height];
        for(int i =0; i < data.length; i++)
            data[i] = o.copy();
    }

    public ObjectBitmap(ObjectBitmap b)
    {
        this.width = b.width;
        this.height = b.height;
        data = new Rect2[this.width * this.height];
        for(int i =0; i < data.length; i++)
            this.data[i] = b.data[i].copy();
    }
}
