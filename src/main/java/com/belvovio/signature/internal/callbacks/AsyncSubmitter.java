/*
 * Adds to AsyncOperation a submit call that hands a rectangle to an IntPixelProcessor.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface AsyncSubmitter extends AsyncOperation
{
	void submit(Rectangle2 rectangle, IntPixelProcessor pixelsProcessor);
}
