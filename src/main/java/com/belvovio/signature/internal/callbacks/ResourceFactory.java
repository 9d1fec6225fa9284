/*
 * Factory that builds a RasterImage2 from an OffsetStream and ImageData2 options;
 * SizedResourceFactory is the variant that takes ImageOptionsBase2 options and two int sizes
 * instead.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;

public interface ResourceFactory
{
	RasterImage2 create(OffsetStream offsetStream, ImageData2 options);
}
