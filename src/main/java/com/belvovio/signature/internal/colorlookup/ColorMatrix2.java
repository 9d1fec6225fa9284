/*
 * Applies a 3x3 matrix to the first three entries of a color vector in place, then adds a
 * three-element offset when twelve elements are given. Inputs and outputs are clamped. The
 * constructor keeps the caller's array itself, so later changes to that array affect isIdentity
 * and transform.
 */
package com.belvovio.signature.internal.colorlookup;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.engine.core.internal.colormath.ColorMath;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

public class ColorMatrix2
{
    /**
     * 矩阵的元素
     */

    private float[] elements;

    /**
     * Only lengths 9 and 12 are accepted; a null array fails on the length access.
     */
    public ColorMatrix2(float[] matrixElements){
        if (matrixElements.length != 12 && matrixElements.length != 9){
            throw new ArgumentException2("Matrix can have 12 or 9 elements only");
        }

        elements = matrixElements;
    }

    /**
     * Identity means off-diagonal elements 1, 2, 3, 5, 6 and 7 are zero, any offsets 9 to 11 are
     * zero, and diagonal elements 0, 4 and 8 pass ColorMath.isOne.
     */
    public final boolean isIdentity(){
        if (
          MathUtil.abs( elements[1]) > 0 ||
          MathUtil.abs( elements[2]) > 0 ||
          MathUtil.abs( elements[3]) > 0 ||
          MathUtil.abs( elements[5]) > 0 ||
          MathUtil.abs( elements[6]) > 0 ||
          MathUtil.abs( elements[7]) > 0 ||
          (elements.length == 12 && (
          MathUtil.abs( elements[9]) > 0 ||
          MathUtil.abs( elements[10]) > 0 ||
          MathUtil.abs( elements[11]) > 0))){
          return false;
        }
        
        if (!(ColorMath.isOne(elements[0]) && ColorMath.isOne(elements[4]) && ColorMath.isOne(elements[8]))){
            return false;
        }

        return true;
    }


    public final void transform (float[] avgIccVector){
        float r = ColorMath.clamp(avgIccVector[0]);
        float g = ColorMath.clamp(avgIccVector[1]);
        float b = ColorMath.clamp(avgIccVector[2]);

        float[] t = new float[3];
        // Elements are row-major: output k uses elements 3k to 3k+2.
        t[0] = elements[0] * r + elements[1] * g + elements[2] * b;
        t[1] = elements[3] * r + elements[4] * g + elements[5] * b;
        t[2] = elements[6] * r + elements[7] * g + elements[8] * b;

        if (elements.length == 12)
        {
            t[0] += elements[9];
            t[1] += elements[10];
            t[2] += elements[11];
        }

        avgIccVector[0] = ColorMath.clamp(t[0]);
        avgIccVector[1] = ColorMath.clamp(t[1]);
        avgIccVector[2] = ColorMath.clamp(t[2]);
    }
}
