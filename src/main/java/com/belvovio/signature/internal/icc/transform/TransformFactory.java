/*
 * Maps a transform type code to a new transform that is not yet set up: 0 gives MatrixTransform, 1
 * and 2 a LutTransform over the given tag, 6 GrayTransform, and anything else throws
 * NotSupportedException2.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class TransformFactory {
	 /// \param transfromType  Type of transformation (0 matrix, 1 and 2 LUT, 6 gray).
	 /// \param A2B             Input LUT.
     public static ColorTransform create(int transfromType, IccTag A2B)
	 {
		switch (transfromType) {
		case 0:
			return new MatrixTransform();

		case 1:
		case 2:
			// A2B is used only here; other types ignore it and may receive null.
			return new LutTransform(A2B);

		case 6:
			return new GrayTransform();

		default:
			throw new NotSupportedException2(StringHelper.format("Not supported transformation type: {0}",
					new Object[]{TypeHelper.box(transfromType)}));
		}
	 }
}
