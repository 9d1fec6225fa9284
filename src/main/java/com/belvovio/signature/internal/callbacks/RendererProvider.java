/*
 * Supplies an ImageRenderer to callers; this single getter is the whole contract.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageRenderer;

public interface RendererProvider
{
	ImageRenderer getRenderer();
}
