/*
 * Receives byte pixel data for a rectangle together with a starting IntPoint and a current
 * IntPoint. The second method takes the same arguments plus an ImageData2 options object.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface BytePixelCallback
{
	void processBytes(Rectangle2 rectangle, byte[] allBytes, IntPoint initPoint, IntPoint currentPos);

	void processBytesWithOptions(Rectangle2 rectangle, byte[] allBytes, IntPoint initPoint,
			IntPoint currentPos, ImageData2 options);
}
