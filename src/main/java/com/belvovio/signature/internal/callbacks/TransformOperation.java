/*
 * Transform over an int array, a rectangle, an image size and an offset, with a reset step;
 * implementers are also Releasable.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface TransformOperation extends Releasable
{
	void transform(int[] rect, Rectangle2 rectangle, IntPoint imageSize, IntPoint offset);

	void reset();
}
