/*
 * Abstract callback that receives a matrix to act on.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

@Metadata
public abstract class MatrixCallback {
	public abstract void apply(Matrix2 matrix);
}
