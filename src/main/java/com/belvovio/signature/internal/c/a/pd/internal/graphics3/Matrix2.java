/*
 * Declares a matrix of six float elements from a to f, readable one at a time or as an array. It
 * has void operations such as invert, reset, multiply, translate, append and setElements, plus
 * inverted, which returns a Matrix2, and point and vector transforms.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics3;

public interface Matrix2 {
    float getA();

    float getB();

    float getC();

    float getD();

    float getE();

    float getF();

    float[] getValues();

    Matrix2 inverted();

    void invert();

    void reset();

    void multiply(Matrix2 matrix2);

    void multiply(Matrix2 matrix2, int order);

    void translate(float offsetX, float offsetY);

    void append(Matrix2 matrix2);

    void setElements(float a, float b, float c, float d, float e, float f);

    void transformPoints(final float pointInX, final float pointInY, final float[] pointOutX, final float[] pointOutY);

    void transformVectors(final float pointInX, final float pointInY, final float[] pointOutX, final float[] pointOutY);
}
