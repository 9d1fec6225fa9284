/*
 * Holds a rectangle filled from the constructor argument through copyFrom, x and y scale values
 * and an optional pair of limits stored as floats, and derives from getBounds a bitmap sized to
 * that rectangle. getMatrix returns the stored rectangle itself, while getLimits hands out a new
 * array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PatternBrush extends AbstractLightSource {

    private double scaleY;
    private double scaleX;
    private AbstractLightSource source;
    private Rectangle3 matrix = new Rectangle3();
    private float[] limits = null;

    public PatternBrush(Object image, Rectangle3 matrix,
             LightSource source, double scaleX, double scaleY, double[] limits)
    {
        setScaleX(scaleX);
        setScaleY(scaleY);
        this.matrix.copyFrom(matrix);
        setLimits(limits);
    }

    public Object createState() {
        return new Object();
    }

    public void attach(Object currentObject) {


    }

    public Rectangle3 getMatrix() {
        return this.matrix;
    }

    public Rectangle3 getMatrixView() {
        return getMatrix();
    }

    public void copyMatrixTo(Rectangle3 targetMatrix) {
        targetMatrix.copyFrom(this.matrix);
    }

    public AbstractLightSource getSource() { return this.source; }
    public void setSource(AbstractLightSource value) { this.source = value; }

    public double getScaleY() { return this.scaleY; }
    public void setScaleY(double value) { this.scaleY = value; }
    /**
     * Returns null when the rectangle has zero width or height, otherwise a new Bitmap2 of the
     * rectangle's width and height.
     */
    public ImageBase getBounds() {
        Rectangle2 bounds = Rectangle2.from(getMatrix()).copy();
        Rectangle2.union(bounds.copy(), Rectangle2.from(getMatrix()).copy());

        com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2 m = new com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2();

        Rectangle2 bbox = bounds.copy();
        Bitmap2 result = new Bitmap2(this.matrix.getWidth(), this.matrix.getHeight());

        if (bbox.getWidth() == 0 || bbox.getHeight() == 0)
            return null;

        double a = 1;
        double b = 1;
        double c = 1;
        double d = 1;
        double tx = m.getTx();
        double ty = m.getTy();

        // With a, b, c and d all 1 both scales start at the square root of 2, about 1.414.
        double scaleX = MathHelper.sqrt(a * a + b * b);
        double scaleY = MathHelper.sqrt(c * c + d * d);
        if (scaleX == 0 || scaleY == 0) {
            return null;
        }
        // A positive limit caps the scale at its reciprocal: limits[0] = 2 lowers scaleX from
        // 1.414 to 0.5, while a limit of 0.5 leaves it, since 1.414 is below 2.
        if (this.limits != null) {
            if (this.limits[0] > 0 && scaleX > 1 / this.limits[0])
                scaleX = 1 / this.limits[0];

            if (this.limits[1] > 0 && scaleY > 1 / this.limits[1])
                scaleY = 1 / this.limits[1];
        }
        Matrix2 scaleMatrix = new Matrix2();
        scaleMatrix.scale((float)scaleX, (float)scaleY);
        FloatPoint[] pp = new FloatPoint[] {
                new FloatPoint(bbox.getX(), bbox.getY()),
                new FloatPoint(bbox.getX() + bbox.getWidth(), bbox.getY() + bbox.getHeight())
        };

        scaleMatrix.transformPoints(pp);
        bbox.setX(pp[0].getX());
        bbox.setY(pp[0].getY());
        bbox.setWidth(bbox.getX() + pp[1].getX());
        bbox.setHeight(bbox.getY() + pp[1].getY());

        // Widens bounds by two scaled units on each side, so width and height grow by 4 / scale.
        bounds.setX((float)(bounds.getX() - 2/scaleX));
        bounds.setY((float)(bounds.getY() - 2/scaleY));
        bounds.setWidth((float)(bounds.getWidth() + 4/scaleX));
        bounds.setHeight((float)(bounds.getHeight() + 4/scaleY));
        return result;
    }

    public double getScaleX() { return this.scaleX; }
    public void setScaleX(double value) { this.scaleX = value; }

    /**
     * Returns a new double array each time, so callers cannot alter the stored limits through it.
     */
    public double[] getLimits() {
        if (this.limits == null)
            return null;

        double[] result = new double[2];
        result[0] = this.limits[0];
        result[1] = this.limits[1];
        return result;
    }

    /**
     * value must hold at least two entries; a null clears the limits, otherwise the existing float
     * array is reused and the values narrowed to float.
     */
    public void setLimits(double[] value) {
        if (value == null) {
            this.limits = null;
            return;
        }

        if (this.limits == null) {
            this.limits = new float[2];
        }
        this.limits[0] = (float)value[0];
        this.limits[1] = (float)value[1];
    }
}
