package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Four signed 16-bit edges, each set independently. Nothing enforces left <= right or top <=
 * bottom.
 */
public class ShortQuad extends MetaObject2 {
    private short left;
    private short top;
    private short right;
    private short bottom;

    /**
     * @return the left
     */
    public short getLeft() {
        return this.left;
    }

    /**
     * @param value the left to set
     */
    public void setLeft(short value) {
        this.left = value;
    }

    /**
     * @return the top
     */
    public short getTop() {
        return this.top;
    }

    /**
     * @param value the top to set
     */
    public void setTop(short value) {
        this.top = value;
    }

    /**
     * @return the right
     */
    public short getRight() {
        return this.right;
    }

    /**
     * @param value the right to set
     */
    public void setRight(short value) {
        this.right = value;
    }

    /**
     * @return the bottom
     */
    public short getBottom() {
        return this.bottom;
    }

    /**
     * @param value the bottom to set
     */
    public void setBottom(short value) {
        this.bottom = value;
    }
}
