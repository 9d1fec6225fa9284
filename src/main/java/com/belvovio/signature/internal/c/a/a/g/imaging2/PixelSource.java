/*
 * Supplies pixels for a rectangle to a sink using the given raw data settings, reports whether it
 * is ready, and exposes its own settings.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public interface PixelSource {
	boolean isReady();

	RawDataSettings2 getSettings();
	void apply(Rectangle2 rect, RawDataSettings2 settings, PixelSink sink);
}
