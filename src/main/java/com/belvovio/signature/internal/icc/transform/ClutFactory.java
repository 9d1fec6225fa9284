/*
 * Chooses the CLUT implementation by input channel count: 3 yields a Clut3D, 4 yields a Clut4D
 * returned through the Clut3D type, and any other count throws NotSupportedException2.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

class ClutFactory {
	public static Clut3D create(byte inputChannels,
			byte outputChannels, byte inputGridPoints, byte dataSize) {
		switch (inputChannels) {
		case 3:
			return new Clut3D(inputChannels, outputChannels,
					inputGridPoints, dataSize);

		case 4:
			return new Clut4D(inputChannels, outputChannels,
					inputGridPoints, dataSize);

		default:
			throw new NotSupportedException2("Only 3D and 4D CLUT are supported");
		}
	}
}
