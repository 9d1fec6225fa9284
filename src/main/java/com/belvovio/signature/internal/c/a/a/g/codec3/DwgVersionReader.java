/*
 * Runs one DwgVersionProbe with its own context and rewinds the stream to position 0 after
 * detection, whatever the result.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.io2.ColorSpace2;

public class DwgVersionReader {
	private DwgContext context = new DwgContext();

	boolean readVersion(ColorSpace2 stream) {
		boolean ret = false;

		ret = new DwgVersionProbe(stream, context).detect();

		stream.setPosition(0L);

		return ret;
	}
}
