/*
 * Callback that receives int pixel values for a rectangle along with two IntPoint positions;
 * AsyncCallbackSubmitter takes one of these.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface IntPixelCallback
{
	void processPixels(Rectangle2 rectangle, int[] rgbValues, IntPoint initPoint, IntPoint currentPos);

}
