/*
 * Preparable source that reports a long width and height for a given rectangle, and a long total
 * size.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface MeasurableSource extends Preparable
{
	long getWidthOf(Rectangle2 rectangle);

	long getHeightOf(Rectangle2 rectangle);

	long getSize();
}
