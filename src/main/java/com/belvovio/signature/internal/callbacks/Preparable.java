/*
 * Contract with one step that prepares the implementer for a given rectangle.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public interface Preparable
{
	void prepare(Rectangle2 rectangle);

}
