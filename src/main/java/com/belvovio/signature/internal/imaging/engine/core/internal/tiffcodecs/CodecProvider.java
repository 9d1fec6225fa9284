/*
 * Factory contract that creates a TIFF data-type value object for a given element count.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.tiffcodecs;

import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;

public interface CodecProvider
{
	TiffDataType2 create(int count);
}
