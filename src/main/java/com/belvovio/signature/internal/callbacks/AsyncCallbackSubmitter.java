/*
 * Extends AsyncOperation with a submit call that takes a rectangle and a callback which receives
 * int pixel data.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface AsyncCallbackSubmitter extends AsyncOperation
{
	void submitWithCallback(Rectangle2 rectangle, IntPixelCallback rowRenderedCallback);
}
