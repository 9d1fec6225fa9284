/*
 * Writes X, Y and Value as three RealWriter reals with no leading presence bit, even when
 * components are zero. Its target is a fresh BitBuffer unless setTarget replaces it.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.RealValue;

public class AlwaysTripleWriter extends TripleWriter {
	public AlwaysTripleWriter(BitArray2 bitArray2, long offset) {
		super(bitArray2, offset);
	}

	@Override
	public void writeTriple(RealValue realValue) {
		new RealWriter(getTarget())
				.writeReals(new double[] { realValue.getX(), realValue.getY(), realValue.getValue() });
	}
}
