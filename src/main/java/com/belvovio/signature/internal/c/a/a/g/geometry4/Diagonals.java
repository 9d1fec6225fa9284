/*
 * Measures how far apart two corners of the square from -1 to 1 in X and Y (Z 0) land after a 4x4
 * transform, dividing by the homogeneous W.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Helper class for measuring distances between transformed corners of the unit square.
 */
@Metadata
public class Diagonals {
    /**
     * Corners (-1,1) and (1,1) share Y, so an identity matrix gives 2.
     */
    public static float firstDiagonalLength(Matrix4x4 matrix){
        Vector3 x1 = Vector3.transform(matrix.copy(), new Vector3(-1.0f, 1.0f, 0.0f)).copy();
        Vector3 x2 = Vector3.transform(matrix.copy(), new Vector3(1.0f, 1.0f, 0.0f)).copy();

        Vector3 result = Vector3.subtract(x1, x2);
        return TypeUtils.asFloat(result.length());
    }

    /**
     * Corners (-1,1) and (-1,-1) share X; identity gives 2, scaling X and Y by 3 gives 6.
     */
    public static float secondDiagonalLength(Matrix4x4 matrix){
        Vector3 x1 = Vector3.transform(matrix.copy(), new Vector3(-1.0f, 1.0f, 0.0f)).copy();
        Vector3 x2 = Vector3.transform(matrix.copy(), new Vector3(-1.0f, -1.0f, 0.0f)).copy();

        Vector3 result = Vector3.subtract(x1, x2);
        return TypeUtils.asFloat(result.length());
    }
}
