/*
 * Applies a 3x3 colour matrix, optionally followed by a per-channel offset, to an RGB triple in
 * place.
 */
package com.belvovio.signature.internal.color.transform2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.numeric.ByteConv;

public class ColorMatrix2 {
	
	private float[] values;

	public ColorMatrix2(float[] aValues) {
		// Elements are taken row by row: nine mean no offset, twelve add elements 9 to 11 to the
		// three outputs.
		if (aValues.length != 12 && aValues.length != 9) {
			throw new ArgumentException("Matrix can have 12 or 9 elements only");
		}
		this.values = aValues;
	}

	final public void transform(float[] aRgb) {

		float inputR = ByteConv.clamp(aRgb[0]);
		float inputG = ByteConv.clamp(aRgb[1]);
		float inputB = ByteConv.clamp(aRgb[2]);

		// For example, the identity rows with offsets of 0.1 turn 0.4, 0.1, 0.8 into 0.5, 0.2,
		// 0.9.
		float outputR = values[0] * inputR + values[1] * inputG + values[2] * inputB;
		float outputG = values[3] * inputR + values[4] * inputG + values[5] * inputB;
		float outputB = values[6] * inputR + values[7] * inputG + values[8] * inputB;
		
		// A 12 element matrix carries an offset for each output channel
		if (values.length == 12) {
			outputR += values[9];
			outputG += values[10];
			outputB += values[11];
		}
		
		aRgb[0] = ByteConv.clamp(outputR);
		aRgb[1] = ByteConv.clamp(outputG);
		aRgb[2] = ByteConv.clamp(outputB);
	}
}
