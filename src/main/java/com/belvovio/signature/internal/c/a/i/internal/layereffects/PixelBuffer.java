/*
 * Holds a block of int pixels with its width and height. deepClone builds a new buffer whose pixel
 * array is a fresh copy, so edits to the clone's pixels don't reach this buffer, while setPixels
 * keeps the caller's array itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.array.DeepCloneable;

public class PixelBuffer
        implements DeepCloneable {
    private int[] pixels;
    private int width;
    private int height;

    public int[] getPixels() {
        return pixels;
    }


    public void setPixels(int[] value) {
        pixels = value;
    }


    public int getWidth() {
        return width;
    }


    public void setWidth(int value) {
        width = value;
    }


    public int getHeight() {
        return height;
    }


    public void setHeight(int value) {
        height = value;
    }

    @Override
    public Object deepClone() {
        PixelBuffer c = new PixelBuffer();
        c.width = width;
        c.height = height;
        c.pixels = (int[]) (pixels.clone());
        return c;
    }

}
