/*
 * Represents a transform element built from fourteen attribute values. Three Point3D rows hold the
 * linear part, a fourth holds the translation, and a scalar follows. toMatrix combines them into a
 * Matrix4, and formatValue decides how direction arguments appear in the name. equals compares all
 * four points and the scalar after the base check. RotationTransformElement reuses this class and
 * replaces its name building.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Matrix4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.Direction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

public class TransformElement extends DrawingElement
{
    public TransformElement()
    {
    }

    /**
     * The rows are filled only by initialize and stay null until it runs.
     */
    private Point3D firstMatrix;

    public final Point3D getFirstMatrix()
    {
        return firstMatrix;
    }

    private Point3D secondMatrix;

    public final Point3D getSecondMatrix()
    {
        return secondMatrix;
    }

    private Point3D thirdMatrix;

    public final Point3D getThirdMatrix()
    {
        return thirdMatrix;
    }

    private Point3D fourthMatrix;

    public final Point3D getFourthMatrix()
    {
        return fourthMatrix;
    }

    private double scalar;

    public final double getScalar()
    {
        return scalar;
    }

    public String getKind()
    {
        return "transform";
    }

    /**
     * Entry 0 is skipped. Entries 1-3, 4-6, 7-9 and 10-12 fill the four points in order and entry
     * 13 fills the scalar, so the list needs at least fourteen entries.
     */
    public void initialize(final String name, final AttributeInfo indices,
                           final FloatList fileAttributeList, final ObjectList<String> text)
    {
        super.initialize(name, indices, fileAttributeList, text);

        firstMatrix = new Point3D();
        firstMatrix.setX(fileAttributeList.get(1));
        firstMatrix.setY(fileAttributeList.get(2));
        firstMatrix.setZ(fileAttributeList.get(3));
        secondMatrix = new Point3D();
        secondMatrix.setX(fileAttributeList.get(4));
        secondMatrix.setY(fileAttributeList.get(5));
        secondMatrix.setZ(fileAttributeList.get(6));
        thirdMatrix = new Point3D();
        thirdMatrix.setX(fileAttributeList.get(7));
        thirdMatrix.setY(fileAttributeList.get(8));
        thirdMatrix.setZ(fileAttributeList.get(9));
        fourthMatrix = new Point3D();
        fourthMatrix.setX(fileAttributeList.get(10));
        fourthMatrix.setY(fileAttributeList.get(11));
        fourthMatrix.setZ(fileAttributeList.get(12));
        scalar = fileAttributeList.get(13);
    }

    /**
     * Builds the linear part from the first three points. It then multiplies a translation built
     * from the fourth point's x, y and z, narrowed to float, on the left of that result.
     */
    public final Matrix4 toMatrix()
    {
        Matrix4 matrix = new Matrix4();
        // When the diagonal terms firstMatrix.x, secondMatrix.y and thirdMatrix.z sum to exactly
        // 3, as with 1, 1 and 1, the vectors are not multiplied in. The matrix then stays as new
        // Matrix4 left it.
        if (firstMatrix.getX() + secondMatrix.getY() + thirdMatrix.getZ() != 3)
            matrix = Matrix4.multiply(matrix, Matrix4
                    .fromVectors(getFirstMatrix(), getSecondMatrix(), getThirdMatrix()));
        return Matrix4.multiply(Matrix4.translation((float) getFourthMatrix().getX(),
                (float) getFourthMatrix().getY(), (float) getFourthMatrix().getZ()), matrix);
    }

    @Override
    protected String formatValue(Object value)
    {
        // Reversed becomes "reversed", while Forward and any other Direction2 value become "I".
        if (TypeHelper.isInstance(value, Direction2.class))
            return value == Direction2.Reversed ? "reversed" : "I";
        return super.formatValue(value);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        TransformElement element = TypeHelper.cast(obj, TransformElement.class);
        if (element == null)
            return false;

        if (!Point3D.equals(firstMatrix, element.firstMatrix))
            return false;

        if (!Point3D.equals(secondMatrix, element.secondMatrix))
            return false;

        if (!Point3D.equals(thirdMatrix, element.thirdMatrix))
            return false;

        if (!Point3D.equals(fourthMatrix, element.fourthMatrix))
            return false;

        // The scalar is compared exactly as a double.
        if (scalar != element.scalar)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
