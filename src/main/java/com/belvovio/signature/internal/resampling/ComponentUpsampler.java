/*
 * Enlarges one component plane by whole-number factors, and the result replaces
 * scanComponents[0][componentIndex]. The horizontal factor is width divided by the component's
 * horizontal sampling, and the vertical factor is height divided by its vertical sampling.
 * UpsamplerSelector passes its maximum sampling factors as width and height. Each source sample is
 * repeated across the row, and the widened row is then copied into the following rows.
 */
package com.belvovio.signature.internal.resampling;

import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ByteArrays;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;

public class ComponentUpsampler implements Upsampler {

	private final ComponentSpec component;

	private final int componentIndex, width, height;

	public ComponentUpsampler(ComponentSpec component, int componentIndex,
			int width, int height) {
		this.component = component;
		this.componentIndex = componentIndex;
		this.width = width;
		this.height = height;
	}

	@Override
	public void upsample(byte[][][] scanComponents) {
		// assume 8x8*horizontalSamples blocks.
		int mcuWidthPx = width / (component.getSamplingHigh() & 0xff);
		int mcuHeightPx = height / (component.getLowNibble() & 0xff);

		// The output row stride, in bytes. The source is also read at this stride, as lastRow *
		// mcuWidthHsamp.
		int mcuWidthHsamp = component.horizontalSamples * mcuWidthPx * 8;
		int rowLength = component.horizontalSamples * mcuWidthPx * 8;
		// The output buffer has the same whole-row length as the current plane.
		int mcuRows = scanComponents[0][componentIndex].length / rowLength;
		byte[] filtered = new byte[rowLength * mcuRows];

		int lastRow = 0;
		for (int mcuRow = 0; mcuRow < mcuRows; mcuRow++) {
			int pos = 0;
			for (int i = 0; i < component.horizontalSamples * 8; i++) {
				byte value = scanComponents[0][componentIndex][lastRow
						* mcuWidthHsamp + i];
				// Each source sample is written mcuWidthPx times in a row.
				int m = mcuWidthPx;
				while (m > 0) {
					filtered[mcuRow
							* mcuWidthHsamp + pos] = value;
					pos++;
					m--;
				}
			}
			if (mcuHeightPx > 1) {
				int m = 1;
				while (m < mcuHeightPx) {
					ByteArrays.copyBytes(filtered, mcuRow
							* mcuWidthHsamp,
							filtered,
									(mcuRow + 1) * mcuWidthHsamp,
							mcuWidthHsamp);
					// Advancing mcuRow here makes the outer loop skip the rows just filled by
					// copying, while lastRow moves on by one source row per pass. With a vertical
					// factor of 2, output rows 0 and 1 come from source row 0, and rows 2 and 3
					// from source row 1.
					mcuRow++;
					m++;
				}
			}
			lastRow++;
		}
		scanComponents[0][componentIndex] = filtered;
	}
}
