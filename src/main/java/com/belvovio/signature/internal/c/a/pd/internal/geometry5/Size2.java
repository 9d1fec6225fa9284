package com.belvovio.signature.internal.c.a.pd.internal.geometry5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;

/**
 * Size transform
 */
public class Size2 extends Transform
{
    private float width;
    private float height;

    /**
     * Create new scale transform.
     *
     * @param size Transform size value
     */
    public Size2(float size)
    {
        // A single size scales both axes equally, so Size2(2) doubles width and height.
        this(size, size);
    }

    /**
     * Create new scale transform with defined width and height.
     *
     * @param width Transform width
     * @param height Transform height
     */
    public Size2(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public Matrix2 toMatrix()
    {
        // Width and height are scale factors, not lengths. A value of 1 leaves that axis
        // unchanged, and 0 flattens it.
        Matrix2 matrix = new Matrix2();
        matrix.scale(this.getWidth(), this.getHeight());
        return matrix;
    }

    /**
     * Scale width
     */
    public float getWidth() {
        return width;
    }
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Scale height
     */
    public float getHeight() {
        return height;
    }
    public void setHeight(float height) {
        this.height = height;
    }
}
