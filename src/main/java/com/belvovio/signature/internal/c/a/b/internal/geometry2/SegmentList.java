/*
 * Keeps a 3x3 homogeneous transform as a double array, starting at identity, and lets callers
 * rotate, translate, scale, combine or replace it. Each change builds the elementary matrix with
 * the helper factories and combines it with Matrix2.multiply. The result is then pushed through
 * updateListener to the optional MatrixListener as a float AffineRecord. Translation lives in the
 * third column, which fromMatrixArray and toMatrixArray map to dx and dy; the third row is not
 * read when converting out.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.shaded.imaging.graphics.internal.records3.AffineRecord;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codepages.internal.matrix.Matrix2;

public class SegmentList extends com.belvovio.signature.internal.c.a.b.internal.geometry2.BaseItem
{
    protected double[][] matrix;
    protected MatrixListener listener;

    protected double[][] identity()
    {
        return new double[][] { new double[] { 1, 0, 0 }, new double[] { 0, 1, 0 }, new double[] { 0, 0, 1 } };
    }

    protected double[][] scaling(double x, double y)
    {
        return new double[][] { new double[] { x, 0, 0 }, new double[] { 0, y, 0 }, new double[] { 0, 0, 1 } };
    }

    protected double[][] translation(double x, double y)
    {
        return new double[][] { new double[] { 1, 0, x }, new double[] { 0, 1, y }, new double[] { 0, 0, 1 } };
    }

    /**
     * Takes radians and puts the sine below the diagonal; for 90 degrees the rows come out as 0 -1
     * 0, 1 0 0, 0 0 1 up to floating error.
     */
    protected double[][] rotation(double angle)
    {
        double cos = MathUtil.cos(angle);
        double sin = MathUtil.sin(angle);

        return new double[][] { new double[] { cos, -sin, 0 }, new double[] { sin, cos, 0 }, new double[] { 0, 0, 1 } };
    }

    /**
     * Example: 90 gives 90 / 180 * PI, about 1.5708.
     */
    protected double toRadians(double degrees)
    {
        return degrees / 180 * Math.PI;
    }

    /**
     * Elements are narrowed to float, so precision beyond float is lost on every notification and
     * every getMatrix call.
     */
    protected AffineRecord fromMatrixArray(double[][] source)
    {
        AffineRecord result = new AffineRecord();
        result.m11 = (float)source[0][0];
        result.m12 = (float)source[0][1];
        result.m21 = (float)source[1][0];
        result.m22 = (float)source[1][1];
        result.dx = (float)source[0][2];
        result.dy = (float)source[1][2];
        return result;
    }

    /**
     * Starting from identity supplies the third row 0 0 1, which an AffineRecord does not carry.
     */
    protected double[][] toMatrixArray(AffineRecord source)
    {
        double[][] temp = identity();

        temp[0][0] = source.m11;
        temp[0][1] = source.m12;
        temp[1][0] = source.m21;
        temp[1][1] = source.m22;
        temp[0][2] = source.dx;
        temp[1][2] = source.dy;
        return temp;
    }

    /**
     * A null listener is allowed and skips notification. Only onMatrixChanged is called here,
     * never the variant with a mode.
     */
    protected void updateListener()
    {
        if (null == listener)
            return;

        listener.onMatrixChanged(fromMatrixArray(this.matrix));
    }

    /**
     * Starts at identity without notifying the listener.
     */
    public SegmentList(MatrixListener context)
    {
        this.matrix = identity();
        this.listener = context;
    }

    /**
     * The matrix is cloned with deepClone while the listener reference is shared, so changes to
     * either instance notify the same listener.
     */
    public SegmentList(SegmentList source)
    {
        this.matrix = TypeHelper.cast(DotNetArray.ofRank(source.matrix, 2).deepClone(), double[][].class);
        this.listener = source.listener;
    }

    public void reset()
    {
        matrix = identity();
        updateListener();
    }

    /**
     * The angle is in degrees. Exactly 0 returns early, with no multiplication and no
     * notification; otherwise the current matrix is passed first and the rotation second.
     */
    public void rotate(double value)
    {
        if (value == 0)
            return;

        double[][] temp = rotation(toRadians(value));
        matrix = Matrix2.multiply(this.matrix, temp);
        updateListener();
    }

    /**
     * Only x and y both 0 are skipped; a move along one axis still multiplies and notifies.
     */
    public void translate(double x, double y)
    {
        if (x == 0 && y == 0)
            return;

        double[][] temp = translation(x, y);
        matrix = Matrix2.multiply(this.matrix, temp);
        updateListener();
    }

    /**
     * Only x and y both 1 are a no-op; scale(0, 0) is not skipped and is applied like any other
     * factor.
     */
    public void scale(double x, double y)
    {
        if (x == 1 && y == 1)
            return;

        double[][] temp = scaling(x, y);
        matrix = Matrix2.multiply(this.matrix, temp);
        updateListener();
    }

    public void applyMatrix(AffineRecord source, long mode)
    {
        double[][] temp = toMatrixArray(source);
        // The cast keeps only the low 32 bits of mode, so 4294967298 (2^32 + 2) acts as mode 2.
        // Mode 1 resets to identity and ignores source. Mode 2 passes source first to
        // Matrix2.multiply and mode 3 passes it second. Any other value replaces the matrix with
        // source.
        switch ((int)mode)
        {
            case (1):
            {
                matrix = identity();
                break;
            }
            case (2):
            {
                matrix = Matrix2.multiply(temp, this.matrix);
                break;
            }
            case (3):
            {
                matrix = Matrix2.multiply(this.matrix, temp);
                break;
            }
            default:
            {
                matrix = temp;
                break;
            }
        }

        // Runs for every mode, including the reset of mode 1.
        updateListener();
    }

    public MatrixListener getListener()
    {
        return listener;
    }

    public void setListener(MatrixListener value)
    {
        listener = value;
    }

    /**
     * Builds a new record on each call, so editing the returned object changes nothing here until
     * it is passed to setMatrix.
     */
    public AffineRecord getMatrix()
    {
        return fromMatrixArray(matrix);
    }

    /**
     * Replaces all nine elements, resetting the third row to 0 0 1, then notifies.
     */
    public void setMatrix(AffineRecord value)
    {
        matrix = toMatrixArray(value);
        updateListener();
    }

    @Override
    public int hashCode()
    {
        // Starts from 0x79 and XORs the hash of every element. XOR ignores position, so matrices
        // holding the same values in different cells hash alike. The listener is left out, as it
        // is in equals.
        int temp = 0x79;

        for (int i = 0; i < DotNetArray.ofRank(this.matrix, 2).lengthAt(0); i++)
            for (int k = 0; k < DotNetArray.ofRank(this.matrix, 2).lengthAt(1); k++)
                temp ^= DoubleHelper.hash(this.matrix[i][k]);

        return temp;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Compares element by element with != and ignores the listener; the loop bounds come from
        // this instance's matrix.
        SegmentList other = TypeHelper.cast(obj, SegmentList.class);
        if (null != other)
        {
            for (int i = 0; i < DotNetArray.ofRank(this.matrix, 2).lengthAt(0); i++)
                for (int k = 0; k < DotNetArray.ofRank(this.matrix, 2).lengthAt(1); k++)
                    if (this.matrix[i][k] != other .matrix[i][k])
                        return false;

            return true;
        }
        else
            return false;
    }
}
