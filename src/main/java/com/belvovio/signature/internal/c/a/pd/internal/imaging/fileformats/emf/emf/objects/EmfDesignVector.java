/*
 * Holds a design vector, made of a fixed signature, an axis count and a values array, which
 * deepClone copies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

final public class EmfDesignVector extends EmfObject {

	// The signature is fixed; setting any other value is rejected.
	public int getSignature() {
		return SIGNATURE;
	}

	public void setSignature(int value) {

		// Nothing is stored: a matching value is accepted silently and any other throws, so
		// getSignature always returns the constant.
		if (value != SIGNATURE)
			throw new ArgumentOutOfRangeException("value",
					"Signature must be set to 0x08007664");
	}

	private int numAxes; // UINT_32

	public int getNumAxes() {
		return numAxes;
	}

	public void setNumAxes(int value) {
		numAxes = value;
	}

	private int[] values;

	public int[] getValues() {
		return values;
	}

	public void setValues(int[] value) {
		values = value;
	}

	public static final int SIGNATURE = 0x08007664;


	@Override
	public MetaObject deepClone() {
		final EmfDesignVector value = (EmfDesignVector) super.deepClone();
		// Without this copy the clone and the source would share one array; null stays null.
		value.values = (values != null) ? (int[]) values.clone() : null;
		return value;
	}
}
