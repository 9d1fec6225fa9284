/*
 * Doubles the width of one component plane by writing each source sample twice. Output rows are
 * horizontalSamples * 16 bytes long. Output row i is built from the first horizontalSamples * 8
 * bytes of the i-th rowLength span of the source. The row count therefore stays the same, and the
 * result replaces scanComponents[0][componentIndex].
 */
package com.belvovio.signature.internal.resampling;

import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;

public class HorizontalUpsampler implements Upsampler {

	private final ComponentSpec component;

	private final int componentIndex;

	public HorizontalUpsampler(ComponentSpec component, int componentIndex) {
		this.component = component;
		this.componentIndex = componentIndex;
	}

	@Override
	public void upsample(byte[][][] scanComponents) {
		// assume 8x8*horizontalSamples blocks.
		int rowLength = component.horizontalSamples * 8 * 2;
		// Any bytes past the last whole multiple of rowLength are not carried into the output.
		int rows = scanComponents[0][componentIndex].length / rowLength;
		byte[] filtered = new byte[rowLength * rows];
		int lastRow = 0;
		for (int i = 0; i < rows; i++) {
			int pos = 0;
			for (int j = 0; j < component.horizontalSamples * 8; j++) {
				byte b = scanComponents[0][componentIndex][rowLength
						* lastRow
						+ j];
				filtered[rowLength * i
						+ pos] = b;
				filtered[rowLength * i
						+ pos + 1] = b;
				pos += 2;
			}
			lastRow++;
		}
		scanComponents[0][componentIndex] = filtered;
	}

}
