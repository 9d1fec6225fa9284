/*
 * Factory that builds a RasterImage2 from an OffsetStream, ImageOptionsBase2 options and two int
 * size arguments; compared with ResourceFactory it takes a different options type plus the sizes.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageOptionsBase2;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;

public interface SizedResourceFactory
{
	RasterImage2 createSized(OffsetStream offsetStream, ImageOptionsBase2 options, int size1, int size2);
}
