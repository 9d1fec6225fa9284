package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Holds one int height that starts at zero and accepts negative values.
 */
public class HeightHolder extends MetaObject2 {
    private int height;

    public HeightHolder() {

    }

    /**
     * @return the Height
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * @param value the Height to set
     */
    public void setHeight(int value) {
        this.height = value;
    }
}
