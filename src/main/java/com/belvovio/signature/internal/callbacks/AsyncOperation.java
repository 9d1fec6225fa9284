/*
 * Contract for an operation that reports whether it is ready, exposes a ColorPalette2 state, and
 * runs over a rectangle with a state object and a byte pixel callback.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorPalette2;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface AsyncOperation
{
	boolean isReady();

	ColorPalette2 getState();

	void runAsync(Rectangle2 rectangle, ColorPalette2 asyncState, BytePixelCallback rowRenderedCallback);
}
