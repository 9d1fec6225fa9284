package com.belvovio.signature.domain.page.stream;

import com.belvovio.signature.domain.page.image.ImagePagedDocument;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffImage;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

/**
 * A TIFF image read from a stream, in which each frame is one document page (the frames are the
 * TIFF image's pages).
 */
public class StreamPagedDocument extends ImagePagedDocument
{
	/**
	 * Loads the TIFF image from the stream, starting at its current position. The stream must
	 * hold a TIFF image.
	 */
	public StreamPagedDocument(Stream stream)
	{
		this((TiffImage) Image.load(stream.toInputStream()));
	}

	StreamPagedDocument(TiffImage image)
	{
		super(image);
	}

	@Override
	protected ImagePagedDocument createDocument(Image image)
	{
		return new StreamPagedDocument((TiffImage) image);
	}
}
