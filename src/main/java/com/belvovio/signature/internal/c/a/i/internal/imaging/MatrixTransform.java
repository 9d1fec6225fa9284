package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.transform.PointFTransform;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;

/**
 * Holds a six-element affine matrix and a derived transformedMatrix. Rotate-flip, scaling and
 * offsetting write into transformedMatrix. The width and height are passed to the point transform
 * that moves the translation entries.
 */
public class MatrixTransform implements FrameOperations
{
    private final int width;
    private final int height;
    private double[] matrix;
    private double[] transformedMatrix;
    private final PointFTransform pointTransform;

    public MatrixTransform(int width, int height)
    {
        // transformedMatrix is assigned only in setMatrix, so setMatrix must run before any
        // transform call.
        this.matrix = new double[6];
        this.width = width;
        this.height = height;
        this.pointTransform = new PointFTransform(width, height);
    }

    public final double[] getMatrix()
    {
        return this.matrix;
    }

    public final void setMatrix(double[] value)
    {
        // A null array or any length other than 6 is rejected before either field changes.
        if (value == null || value.length != 6)
            throw new AdjustmentException("Length of Transform Matrix must be 6 and it can not be null");
        // Both fields end up holding the same array, so writes to transformedMatrix also change
        // matrix.
        this.matrix = value;
        this.transformedMatrix = value;
    }

    public final double[] getTransformedMatrix()
    {
        return this.transformedMatrix;
    }

    /**
     * Generates flip or rotate-flip instructions.
     *
     * @param rotateFlipType Type of the rotate-flip transform.
     */
    @Override
    public final void rotateFlip(int rotateFlipType)
    {
        // Each pair of codes produces the same matrix change. Any other code throws before the
        // translation point is touched.
        switch (rotateFlipType)
        {
            case 1:
            case 15:
                rotate90(getMatrix());
                break;
            case 2:
            case 12:
                rotate180(getMatrix());
                break;
            case 3:
            case 13:
                rotate270FlipY(getMatrix());
                break;
            case 4:
            case 10:
                flipX(getMatrix());
                break;
            case 5:
            case 11:
                rotate90FlipX(getMatrix());
                break;
            case 6:
            case 8:
                flipY(getMatrix());
                break;
            case 7:
            case 9:
                rotate270(getMatrix());
                break;
            default:
                throw new ImageException("Unsupported rotate flip operation.");

        }

        // The translation entries 4 and 5 are recomputed separately through the point transform,
        // after the linear entries.
        applyRotateFlipToPoint(rotateFlipType);
    }

    /**
     * Scales an image to an absolute size.
     *
     * @param widthTo Absolute image width in pixels.
     * @param heightTo Absolute image height in pixels.
     * @param mode Interpolation mode.
     */
    @Override
    public final void scaleTo(int widthTo, int heightTo, int mode)
    {
        // The ratio is taken against twice the current size. For example, width 100 and widthTo
        // 200 give ratioX 1.0.
        double ratioX = (double)widthTo / (this.width * 2);
        double ratioY = (double)heightTo / (this.height * 2);
        applyScale(ratioX, ratioY, mode);
    }

    /**
     * Applies a zooming function.
     *
     * @param scaleX Horizontal scale factor.
     * @param scaleY Vertical scale factor.
     * @param mode Interpolation mode.
     */
    @Override
    public final void applyScale(double scaleX, double scaleY, int mode)
    {
        // The first three entries are divided by scaleX and the last three by scaleY, reading from
        // matrix. A zero scale yields infinite or NaN entries rather than an exception.
        double[] tm = this.getTransformedMatrix();
        for(int i = 0; i < 3; i++)
        {
            tm[i] = this.matrix[i] / scaleX;
            tm[i + 3] = this.matrix[i + 3] / scaleY;
        }
    }

    /**
     * Apply image processing effect.
     *
     * @param intens Processing intensity.
     * @param isLinear Linear operation flag.
     * @param backColor Background color aka color-key.
     */
    @Override
    public final void applyEffect(float intens, boolean isLinear, Color backColor)
    {
    }

    /**
     * Offsets the vectorial content to specific coordinates.
     *
     * @param bounds Bounds to offset with.
     */
    @Override
    public final void offsetBy(Rectangle bounds)
    {
        // Only the translation entries move; the linear entries are left as they are.
        this.transformedMatrix[4] -= bounds.getLeft();
        this.transformedMatrix[5] -= bounds.getTop();
    }

    /**
     * Applies the flip transform.
     *
     * @param rotateFlipType Type of the rotate flip.
     */
    private void applyRotateFlipToPoint(int rotateFlipType)
    {
        // The translation is narrowed to float for the point transform, so values beyond float
        // precision are rounded.
        this.pointTransform.setSource(new PointF((float)this.getMatrix()[4], (float)this.getMatrix()[5]));
        this.pointTransform.transform(rotateFlipType);
        this.transformedMatrix[4] = this.pointTransform.getResult().getX();
        this.transformedMatrix[5] = this.pointTransform.getResult().getY();
    }

    /**
     * Rotates the image by 90 degrees and flips it horizontally.
     *
     * @param tm Matrix to work with.
     */
    private void rotate90FlipX(double[] tm)
    {
        // tm may be the same array as transformedMatrix, so originals are kept first
        double m0 = tm[0];
        this.transformedMatrix[0] = -tm[1];
        this.transformedMatrix[1] = m0;
        double m2 = tm[2];
        this.transformedMatrix[2] = -tm[3];
        this.transformedMatrix[3] = m2;
        // Negating entries 0 and 2 after the 90-degree step adds the horizontal flip.
        this.transformedMatrix[0] = -this.transformedMatrix[0];
        this.transformedMatrix[2] = -this.transformedMatrix[2];
    }

    /**
     * Rotates the image by 90 degrees.
     *
     * @param tm Matrix to work with.
     */
    private void rotate90(double[] tm)
    {
        // Entries 0 and 2 are saved first because tm may be the same array as transformedMatrix.
        double m0 = tm[0];
        this.transformedMatrix[0] = -tm[1];
        this.transformedMatrix[1] = m0;
        double m2 = tm[2];
        this.transformedMatrix[2] = -tm[3];
        this.transformedMatrix[3] = m2;
    }

    /**
     * Rotates the image by 270 degrees.
     *
     * @param tm Matrix to work with.
     */
    private void rotate270(double[] tm)
    {
        double m0 = tm[0];
        this.transformedMatrix[0] = -tm[1];
        this.transformedMatrix[1] = m0;
        double m2 = tm[2];
        this.transformedMatrix[2] = -tm[3];
        this.transformedMatrix[3] = m2;
        this.transformedMatrix[1] = -tm[1];
        this.transformedMatrix[3] = -tm[3];
    }

    /**
     * Rotates the image by 270 degrees and flips it vertically.
     *
     * @param tm Matrix to work with.
     */
    private void rotate270FlipY(double[] tm)
    {
        double m0 = tm[0];
        this.transformedMatrix[0] = -tm[1];
        this.transformedMatrix[1] = m0;
        double m2 = tm[2];
        this.transformedMatrix[2] = -tm[3];
        this.transformedMatrix[3] = m2;
        this.transformedMatrix[1] = -tm[1];
        this.transformedMatrix[3] = -tm[3];
        this.transformedMatrix[0] = -tm[0];
        this.transformedMatrix[2] = -tm[2];
    }

    /**
     * Flip the image horizontally.
     *
     * @param tm Matrix to work with.
     */
    private void flipX(double[] tm)
    {
        // Only entries 0 and 2 change; entries 1 and 3 keep whatever transformedMatrix already
        // held.
        this.transformedMatrix[0] = -tm[0];
        this.transformedMatrix[2] = -tm[2];
    }

    /**
     * Rotate the image by 180 degrees (i.e. flips along the both axes).
     *
     * @param tm Matrix to work with.
     */
    private void rotate180(double[] tm)
    {
        // All four linear entries are negated; translation is handled by applyRotateFlipToPoint.
        this.transformedMatrix[0] = -tm[0];
        this.transformedMatrix[1] = -tm[1];
        this.transformedMatrix[2] = -tm[2];
        this.transformedMatrix[3] = -tm[3];
    }

    /**
     * Flip the image vertically.
     *
     * @param tm Matrix to work with.
     */
    private void flipY(double[] tm)
    {
        // Only entries 1 and 3 change; entries 0 and 2 keep their current values.
        this.transformedMatrix[1] = -tm[1];
        this.transformedMatrix[3] = -tm[3];
    }
}
