package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;
import com.belvovio.signature.internal.engine.imaging.core.formats.scaling.ScaleListener;

/**
 * Derives a current matrix from a transform matrix by dividing it by coordinates normalized to the
 * target size.
 */
public class ScaledTransform implements PointConsumer {

    private int width;
    private int height;
    private ScaleListener scaleListener;
    private double[] currentMatrix;
    private double[] transformMatrix;

    /**
     * Initializes a new instance of the ScaledTransform class.
     *
     * @param width
     *            The transformed width.
     * @param height
     *            The transformed height.
     */
    public ScaledTransform(int width, int height) {
        // The matrix is zero-filled until setTransformMatrix is called. currentMatrix stays null
        // until then, so plot requires that call first.
        this.transformMatrix = new double[6];
        this.width = width;
        this.height = height;
        this.scaleListener = new ScaleListener(width, height);
    }

    /**
     * Throws CodecException unless the array has exactly six entries. The caller's array is stored
     * in both fields without copying.
     */
    public final void setTransformMatrix(double[] value) {
        if (value == null || value.length != 6) {
            throw new CodecException("Length of Transform Matrix must be 6 and it can not be null");
        }
        this.transformMatrix = value;
        this.currentMatrix = value;
    }

    public final double[] getCurrentMatrix() {
        return this.currentMatrix;
    }

    /**
     * Normalizes the coordinates by twice the width and height and scales the current matrix by them.
     *
     * @param x
     *            The x-coordinate of the pixel.
     * @param y
     *            The y-coordinate of the pixel.
     * @param pv
     *            The pixel's value.
     */
    @Override
    public final void plot(int x, int y, int pv) {
        // Example: width 100 and x 50 give 50 / 200 = 0.25.
        this.plot(x / (double) (this.width * 2), y / (double) (this.height * 2), pv);
    }

    /**
     * Stores the first three transform matrix elements divided by x and the last three divided by y
     * in the current matrix.
     *
     * @param x
     *            the divisor of the first three elements
     * @param y
     *            the divisor of the last three elements
     * @param pv
     *            the pixel's value.
     */
    @Override
    public final void plot(double x, double y, int pv) {
        // A zero x or y gives infinite or NaN entries.
        for (int i = 0; i < 3; i++) {
            this.getCurrentMatrix()[i] = this.transformMatrix[i] / x;
            this.getCurrentMatrix()[i + 3] = this.transformMatrix[i + 3] / y;
        }
    }
}
