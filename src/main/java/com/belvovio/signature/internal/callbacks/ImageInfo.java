/*
 * Read-only view of an image: a Size2 format, a Rectangle2 surface, and its width and height as
 * ints.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Size2;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface ImageInfo
{
	Size2 getFormat();

	Rectangle2 getSurface();

	int getWidth();

	int getHeight();
}
