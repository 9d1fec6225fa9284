/*
 * Writes a held raster image to a stream, always encoded as PNG whatever format the image came
 * from.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.io4.Stream2;

class RasterImageWriter extends AbstractOutputFile
{
	private final RasterImage2 image;

	public RasterImageWriter(RasterImage2 image)
	{
		this.image = image;
	}

	@Override
	public void write(Stream2 stream)
	{
		image.save(stream, ImageFormat2.getPng());
	}
}
