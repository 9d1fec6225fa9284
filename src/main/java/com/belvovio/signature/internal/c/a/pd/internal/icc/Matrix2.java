/*
 * Applies a 3x3 matrix, with an optional three-term offset held in a 12-element array, to a colour
 * triple in place. It also tests whether the matrix is an identity, using IccUtils.isNearOne on
 * the diagonal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

class Matrix2
{
	private float[] elements;

	public Matrix2( float[] elements )
	{
		if (elements.length != 12 && elements.length != 9)
		{
			throw new ArgumentException3( "Matrix can have 12 or 9 elements only" );
		}

		// The caller's array is kept rather than copied, so later changes to it alter this matrix.
		this.elements = elements;
	}

	public boolean isIdentity()
	{
        // The offset terms (9..11) only exist in a 12-element matrix.
        if (MathHelper.abs(elements[1]) > 0 || MathHelper.abs(elements[2]) > 0 || MathHelper.abs(elements[3]) > 0 ||
            MathHelper.abs(elements[5]) > 0 || MathHelper.abs(elements[6]) > 0 || MathHelper.abs(elements[7]) > 0 ||
            (elements.length == 12 && (MathHelper.abs(elements[9]) > 0 || MathHelper.abs(elements[10]) > 0 || MathHelper.abs(elements[11]) > 0)) ||
			!(IccUtils.isNearOne( elements[0] ) && IccUtils.isNearOne( elements[4] ) && IccUtils.isNearOne( elements[8] )))
		{
			return false;
		}

		return true;
	}

	public void transform( float[] src )
	{
		float x1 = IccUtils.clamp01( src[0] );
		float x2 = IccUtils.clamp01( src[1] );
		float x3 = IccUtils.clamp01( src[2] );

		// Elements 0 to 8 are read row by row: y1 uses 0-2, y2 uses 3-5 and y3 uses 6-8.
		float y1 = elements[0] * x1 + elements[1] * x2 + elements[2] * x3;
		float y2 = elements[3] * x1 + elements[4] * x2 + elements[5] * x3;
		float y3 = elements[6] * x1 + elements[7] * x2 + elements[8] * x3;

		if (elements.length == 12)
		{
			y1 += elements[9];
			y2 += elements[10];
			y3 += elements[11];
		}

		// The results are written back over src, replacing the input triple.
		src[0] = IccUtils.clamp01( y1 );
		src[1] = IccUtils.clamp01( y2 );
		src[2] = IccUtils.clamp01( y3 );
	}
}
