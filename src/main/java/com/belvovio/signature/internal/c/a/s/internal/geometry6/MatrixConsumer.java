/*
 * Single-method callback that receives a Matrix2 to act on.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.drawing9.Matrix2;

public abstract interface MatrixConsumer
{
    void apply(Matrix2 matrix);
}
