/*
 * Writes an optional RealValue: one true bit when it is null or its X or Y is 0.0, otherwise a
 * false bit and X, Y and Value as RealWriter reals. The target is a fresh BitBuffer unless
 * setTarget replaces it.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.RealValue;

public class TripleWriter extends AbstractBitWriter {
	public TripleWriter(BitArray2 bitArray2, long offset) {
		super(bitArray2, offset);
	}

	public void writeTriple(RealValue realValue) {
		// Short-circuiting keeps getX from being called on null; a Value of 0.0 does not trigger
		// the one-bit form.
		if (realValue == null || realValue.getX() == 0.0d || realValue.getY() == 0.0d
				|| realValue.getX() == 0.0d) {
			getTarget().writeBit(true);
			return;
		}
		RealWriter realWriter = new RealWriter(getTarget());
		getTarget().writeBit(false);
		realWriter.writeReals(new double[] { realValue.getX(), realValue.getY(), realValue.getValue() });
	}
}
