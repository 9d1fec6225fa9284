/*
 * Processor handed int pixel data for a rectangle and two IntPoint arguments named palette and
 * pixel; AsyncSubmitter.submit takes one.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface IntPixelProcessor
{
	void processIntPixels(Rectangle2 rect, int[] data, IntPoint palette, IntPoint pixel);
}
