/*
 * Holds optional rotation angles about x, y and z and turns them into one Matrix4x4. The matrix is
 * built on the first getMatrix call and returned from cachedMatrix afterwards.
 */
package com.belvovio.signature.internal.c.a.a.e.image;

import com.belvovio.signature.internal.c.a.a.d.a.a.matrix.Matrix4x4;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Nullable;

public class Transform3D {
    private Nullable<Float> rotationXValue = new Nullable<Float>();
    private Nullable<Float> rotationYValue = new Nullable<Float>();
    private Nullable<Float> rotationZValue = new Nullable<Float>();
    private Matrix4x4 cachedMatrix;

    /**
     * Returns null when no angle is set; otherwise missing angles count as 0 and the matrix is
     * multiplied in the order z, y, x. E.g. setting only x to 90 gives the plain x rotation, since
     * the other two factors are identities.
     */
    public final Matrix4x4 getMatrix() {
        boolean xEmpty = !rotationXValue.hasValue();
        boolean yEmpty = !rotationYValue.hasValue();
        boolean zEmpty = !rotationZValue.hasValue();
        if(xEmpty && yEmpty && zEmpty) {
            return null;
        }
        Matrix4x4 matrix = cachedMatrix;
        if(cachedMatrix == null) {
            Nullable<Float> rotationZ = rotationZValue.copy();
            if(!rotationZ.hasValue())
            {
                rotationZ = new Nullable<Float>(0.0f);
            }
            Nullable<Float> rotationY = rotationYValue.copy();
            if(!rotationY.hasValue())
            {
                rotationY = new Nullable<Float>(0.0f);
            }
            Nullable<Float> rotationX = rotationXValue.copy();
            if(!rotationX.hasValue())
            {
                rotationX = new Nullable<Float>(0.0f);
            }
            matrix = Matrix4x4.multiply(Matrix4x4.multiply(Matrix4x4.rotationZ(rotationZ.getValue()), Matrix4x4.rotationY(rotationY.getValue())), Matrix4x4.rotationX(rotationX.getValue()));

            cachedMatrix = matrix;
        }
        return matrix;
    }

    public Transform3D() {
    }
}
