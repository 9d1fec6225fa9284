package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * pixels has a setter but no getter, and the array is stored as given.
 */
public class ColorBuffer extends MetaObject2 {
    private int[] pixels;

    /**
     * Default constructor
     */
    public ColorBuffer() {
        super();
    }

    /**
     * @param pixels the pixels to set
     */
    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }
}
